/*
 * Copies route extras from the launching Intent into CalendarDetailActivity's fields when ARouter
 * injects it. Each int keeps the field's current value if its extra is missing, and mDate is read
 * as a Serializable and cast to Date.
 */
package com.quavafen.calendar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Date;

public class CalendarDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CalendarDetailActivity substitute = (CalendarDetailActivity)target;
    substitute.mYear = substitute.getIntent().getIntExtra("mYear", substitute.mYear);
    substitute.mMonth = substitute.getIntent().getIntExtra("mMonth", substitute.mMonth);
    substitute.mDay = substitute.getIntent().getIntExtra("mDay", substitute.mDay);
    // A missing "mDate" extra makes getSerializableExtra return null, so mDate becomes null here.
    substitute.mDate = (Date) substitute.getIntent().getSerializableExtra("mDate");
  }
}
