package com.quavafen.colorball.module.mineSetting;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * 我的（设置） tab: this version ships no content for it.
 */
public class SettingMineFragment extends BaseFragment {
}
