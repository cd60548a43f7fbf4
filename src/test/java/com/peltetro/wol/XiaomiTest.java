/*
 * Plays the game's Lua calls against the Xiaomi stub, whose login and pay answers a test sets
 * before calling. It checks the string each Lua function gets and the toast Wolo shows. The Wolo
 * start in @Before runs Init again, which replaces the stub instance, so answers set in one test
 * do not carry over.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Xiaomi login, user info and purchase, as the game's Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiTest {

	private MiCommplatform mi;

	@Before
	public void start() throws Exception {
		Lua.start();
		// Taken after start because Init, run during Wolo's start, replaces the instance.
		mi = MiCommplatform.getInstance();
	}

	private void buy(int id, String moneyAmount) {
		Wolo.buy(id, "p1", "cargo", "Gems", "http://notify", "order1", moneyAmount, "user1", "60 gems", "gp",
				"sig", "md5", "0", "key", "t1", "k");
	}

	@Test
	public void loginGivesLuaTheSession() {
		mi.setLoginResult(0, new MiAccountInfo(42L, "sess", "nick"));
		Wolo.login(3, 0f);
		// The uid goes out as sessionId and the session as accessToken.
		assertEquals("{\"data\":{\"platform\":\"Xiaomi\",\"accessToken\":\"sess\",\"sessionId\":\"42\"}}", Lua.got(3));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoginsGiveLuaEmpty() {
		Wolo.login(3, 0f);
		// The stub's default login answer is -1 with no account. Both -1 and -18006 give Lua ""
		// but show different toasts.
		assertEquals("", Lua.got(3));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

		mi.setLoginResult(-18006, null);
		Wolo.login(4, 0f);
		assertEquals("", Lua.got(4));
		assertEquals("正在执行，不要重复操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void initUserInfoGivesLuaTheAccount() {
		mi.setLoginResult(0, new MiAccountInfo(42L, "sess", "nick"));
		Wolo.login(3, 0f);
		Wolo.initUserInfo("{}", 4);
		// The four keys the account has no value for carry the text "null", not a JSON null.
		assertEquals("{\"data\":{\"sdkUid\":\"42\",\"sdkUserName\":\"nick\",\"openKey\":\"null\",\"pf\":\"null\","
				+ "\"pfkey\":\"null\",\"payKey\":\"null\"}}", Lua.got(4));
	}

	@Test
	public void switchAccountAndExitGiveLuaEmpty() {
		Wolo.doSdkSwitchAccount(5);
		Wolo.gameExit(6);
		assertEquals("", Lua.got(5));
		assertEquals("", Lua.got(6));
	}

	@Test
	public void buyOrdersThroughXiaomiWithTheRole() {
		mi.setPayResult(0);
		// The role is set first so that its fields appear in the order's extra info below.
		Wolo.setRoleData("100", "3", "25", "Guild", "Hero", "r9", "S1");
		buy(8, "6");
		assertEquals("0", Lua.got(8));
		String order = Lua.log("MiCommplatform");
		assertTrue(order, order.contains("cpOrderId=order1 cpUserInfo=user1 amount=6 "));
		for (String extra : new String[] { "balance=100", "vip=3", "lv=25", "partyName=Guild", "roleName=Hero",
				"roleId=r9", "serverName=S1" }) {
			assertTrue(order, order.contains(extra));
		}
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachPayResultShowsItsToastAndReachesLua() {
		Wolo.setRoleData("100", "3", "25", "Guild", "Hero", "r9", "S1");
		buy(10, "6");
		// Without setPayResult the stub answers -18003. Lua gets each code as decimal text, and
		// -18004 and -12 share one toast.
		assertEquals("-18003", Lua.got(10));
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		int[] codes = { -102, -18005, -18006, -18004, -12 };
		String[] toasts = { "您还没有登陆，请先登陆", "您已经购买过，无需购买", "正在执行，不要重复操作", "取消购买", "取消购买" };
		for (int i = 0; i < codes.length; i++) {
			mi.setPayResult(codes[i]);
			buy(11 + i, "6");
			assertEquals(String.valueOf(codes[i]), Lua.got(11 + i));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void nonNumericAmountStopsBeforeXiaomi() {
		Wolo.setRoleData("100", "3", "25", "Guild", "Hero", "r9", "S1");
		// The amount is parsed before any order is placed, so the exception leaves buy, Lua.got
		// shows only "", and the MiCommplatform log holds no miUniPay line.
		assertThrows(NumberFormatException.class, () -> buy(9, "six"));
		assertEquals("", Lua.got(9));
		assertFalse(Lua.log("MiCommplatform").contains("miUniPay"));
	}
}
