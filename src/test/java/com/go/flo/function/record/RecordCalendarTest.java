package com.go.flo.function.record;

import android.app.Activity;

import com.go.flo.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecordCalendarTest {

    @Test
    public void smoke() {
        Activity main = RecordScreens.mainPage();
        System.out.println("ACT " + main.getClass() + " " + new Date());
        RecordScreens.recordTab(main);
        System.out.println("TEXTS " + ScreenRun.texts(main));
    }
}
