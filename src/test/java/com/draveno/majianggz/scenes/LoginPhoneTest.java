/*
 * Covers phone login in mobile mode with one dialog opened once in boot, where the login button
 * brings up the phone form. checksNumberAndCode runs before logsInWithNumberAndCode by name order
 * and leaves the dialog open for it.
 */
package com.draveno.majianggz.scenes;

import static com.draveno.majianggz.scenes.LobbyTest.text;
import static com.draveno.majianggz.scenes.LobbyWxTest.notice;
import static com.draveno.majianggz.scenes.LobbyWxTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.data.DataUser;

import server.StandIn;

/** L4 phone login in mobile mode: the dialog's checks of the number and the code, then the login. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class LoginPhoneTest {
	static StandIn st;

	@BeforeAll
	static void boot() throws Exception {
		st = StandIn.start(0, 0);
		st.loginMode = "mobile";
		Harness.boot(st.httpAddress());
		Harness.waitScene(SceneLogin.class);
		Harness.waitUntil("phone button", () -> Harness.shown("buttonWX"));
		Harness.click("buttonWX");
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	@Test
	public void checksNumberAndCode() throws Exception {
		// A ten-digit number is refused even though the code is valid, so the number is checked
		// before the code.
		type("loginPhoneNumber", "1380000000");
		type("loginPhoneCode", "1234");
		Harness.click("loginPhoneButtonYes");
		notice("您输入的手机号码的格式不正确!");
		type("loginPhoneNumber", "13800000000");
		// With a valid number, a three-digit code is refused; the later login succeeds with four
		// digits.
		type("loginPhoneCode", "123");
		Harness.click("loginPhoneButtonYes");
		notice("您输入的验证码的格式不正确!");
	}

	@Test
	public void logsInWithNumberAndCode() throws Exception {
		// Asking for a code makes the button untouchable at once.
		Harness.click("loginPhoneGetCode");
		assertEquals(Touchable.disabled, Harness.find("loginPhoneGetCode").getTouchable());
		type("loginPhoneNumber", "13800000000");
		type("loginPhoneCode", "1234");
		Harness.click("loginPhoneButtonYes");
		Harness.waitScene(SceneMain.class);
		// The signed-in uid must equal st.account for the same number, and the lobby shows it
		// after "ID:".
		assertEquals(st.account("13800000000", ""), DataUser.getData().getUid());
		assertEquals("ID:" + DataUser.getData().getUid(), text("userid"));
	}
}
