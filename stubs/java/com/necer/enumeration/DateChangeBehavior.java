package com.necer.enumeration;

/**
 * Stand-in of NCalendar's DateChangeBehavior (not served by a registry): what moved the date.
 */
public enum DateChangeBehavior {
    /**
     * Lacks NCalendar's PAGE and CLICK_PAGE, since this stub has no paging.
     */
    INITIALIZE, CLICK, API
}
