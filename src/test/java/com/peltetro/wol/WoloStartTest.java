/*
 * Starts Wolo as a new process would and checks its start-up effects. These are the Xiaomi SDK
 * initialised with its app id, ReYun initialised for the Xiaomi channel, push registration logged,
 * the static activity set to this instance, and getSdkName giving Lua "Xiaomi".
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WoloStartTest {

	@Test
	public void startsWithTheXiaomiDelegate() throws Exception {
		Wolo wolo = Lua.start().get();
		assertTrue(Lua.log("MiCommplatform").contains("Init appId=YOUR_MI_APP_ID"));
		assertTrue(Lua.log("ReYun").contains("init channel=Xiaomi"));
		assertTrue(Lua.log("TPush").contains("register push sucess"));
		assertSame(wolo, Wolo.getJavaActivity());
		Wolo.getSdkName(7);
		assertEquals("Xiaomi", Lua.got(7));
	}
}
