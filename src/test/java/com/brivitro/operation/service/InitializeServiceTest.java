package com.brivitro.operation.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApplicationInit;

@RunWith(RobolectricTestRunner.class)
public class InitializeServiceTest {
    @Test
    public void onlyTheInitApplicationActionRunsTheDeferredInit() {
        ApplicationInit.getInstance().initialized = false;
        InitializeService service = Robolectric.buildService(InitializeService.class).create().get();
        service.onHandleIntent(null);
        service.onHandleIntent(new Intent("other"));
        assertFalse(ApplicationInit.getInstance().initialized);
        service.onHandleIntent(new Intent("initApplication"));
        assertTrue(ApplicationInit.getInstance().initialized);
    }
}
