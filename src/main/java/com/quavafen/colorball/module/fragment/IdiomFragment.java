package com.quavafen.colorball.module.fragment;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * 成语 tab: this version ships no content for it.
 */
public class IdiomFragment extends BaseFragment {
}
