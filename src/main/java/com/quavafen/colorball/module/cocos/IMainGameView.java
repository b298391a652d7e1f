/*
 * The game screen presenter's view contract. It adds nothing to the base view interface.
 */
package com.quavafen.colorball.module.cocos;

import com.quavafen.luckyremove.business.activity.IBaseView;

public interface IMainGameView extends IBaseView {
}
