package com.quavafen.colorball.module.fragment;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * The page of a tab whose tap opens another screen (ids 5, 6) or a launch protocol (type 4).
 */
public class EmptyFragment extends BaseFragment {
}
