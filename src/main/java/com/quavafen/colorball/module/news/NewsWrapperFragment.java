package com.quavafen.colorball.module.news;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * 资讯 tab: this version ships no content for it.
 */
public class NewsWrapperFragment extends BaseFragment {
}
