package com.quavafen.colorball.module.game;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * 小游戏 tab: this version ships no content for it.
 */
public class QBGameSdkFragment extends BaseFragment {
}
