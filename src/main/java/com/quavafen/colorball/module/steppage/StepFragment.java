package com.quavafen.colorball.module.steppage;

import com.quavafen.luckyremove.business.fragment.BaseFragment;

/**
 * 步数 tab: this version ships no content for it.
 */
public class StepFragment extends BaseFragment {
}
