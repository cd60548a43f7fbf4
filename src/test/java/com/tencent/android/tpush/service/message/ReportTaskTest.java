/*
 * Runs ReportTask once for each of types 1, 2 and 3 against the MessageManager stub and reads that
 * tag's log. Type 1 reports a null message list, type 2 reports time -1, and type 3 logs only
 * "unknown report type".
 */
package com.tencent.android.tpush.service.message;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.peltetro.wol.Lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push SDK runs a ReportTask of each type. */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {

	@Test
	public void eachTypeReachesItsReport() {
		Context context = RuntimeEnvironment.getApplication();
		MessageManager manager = new MessageManager();
		new ReportTask(manager, context, 1).run();
		new ReportTask(manager, context, 2).run();
		new ReportTask(manager, context, 3).run();
		assertEquals("reportMessage null\nreportTime -1\nunknown report type\n", Lua.log("MessageManager"));
	}
}
