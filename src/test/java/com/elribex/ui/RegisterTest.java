/*
 * Robolectric tests drive the registration form. One test fills fields in the order the screen
 * validates them and clicks register after each step to read the toast naming the next problem. It
 * then registers and resubmits to get the duplicate-name and duplicate-phone answers. The other
 * test registers with only a due date. Names and phone numbers come from System.nanoTime so
 * repeated runs against the same server stay unique.
 */
package com.elribex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.elribex.TestUtil;
import com.elribex.city.MyListItem;
import com.elribex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration: city spinners, each check, the three answers of register.php, a due date alone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Each test assigns this before the helpers, which all act on it.
	 */
	private Register r;

	@Test
	public void registersOnceThenRefusesNameAndPhone() {
		r = Robolectric.buildActivity(Register.class).setup().get();
		Spinner sheng = r.findViewById(R.id.addresssheng);
		Spinner shi = r.findViewById(R.id.addressshi);
		assertEquals("广西省", name(sheng, 2));
		assertEquals("台湾", name(sheng, 4));
		sheng.setSelection(2);
		// Picking a province loads its cities asynchronously, and the wait ends when the three
		// expected cities are present.
		TestUtil.waitFor(() -> shi.getCount() == 3 && "南宁".equals(name(shi, 0)));

		String user = "reg" + System.nanoTime();
		// nanoTime % 100000000 has at most eight digits. Adding 100000000 makes a nine-digit
		// number, and substring(1) drops its leading 1, leaving eight zero-padded digits. For 42
		// that gives 00000042 and the phone 13700000042.
		String phone = "137" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
		expect("用户名不能为空！");
		set(R.id.username, user);
		expect("姓名不能为空！");
		set(R.id.userxingming, "王芳");
		expect("密码不能为空！");
		set(R.id.userpassword, "pw");
		set(R.id.usermobile, "1390000");
		// A seven-digit number must be refused by the phone check.
		expect("您的电话号码输入有误！");
		set(R.id.usermobile, phone);
		expect("宝宝信息或者准妈妈信息必须选一项填写！");
		set(R.id.babyname, "豆豆");
		expect("宝宝生日不能为空！");
		r.findViewById(R.id.babybrithday).performClick();
		DatePicker date = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dateSet);
		// DatePicker months are zero-based, so 2 is the third month.
		date.updateDate(2014, 2, 9);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's click handling store the chosen date before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
		set(R.id.useremail, "wang@mail");
		expect("邮箱格式不正确！");
		set(R.id.useremail, "wang@mail.example");
		r.findViewById(R.id.women).performClick();
		r.findViewById(R.id.rigister).performClick();
		TestUtil.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(MainActivity0.class.getName(), next.getComponent().getClassName());

		// Submitting the same form again hits the taken user name.
		r.findViewById(R.id.rigister).performClick();
		TestUtil.waitFor(() -> "用户名已注册！".equals(ShadowToast.getTextOfLatestToast()));
		set(R.id.username, user + "b");
		// With the name now new, the reused phone number is what the server refuses.
		r.findViewById(R.id.rigister).performClick();
		TestUtil.waitFor(() -> "手机号已使用！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void expectantMotherNeedsOnlyTheDueDate() {
		r = Robolectric.buildActivity(Register.class).setup().get();
		((Spinner) r.findViewById(R.id.addresssheng)).setSelection(2);
		TestUtil.waitFor(() -> ((Spinner) r.findViewById(R.id.addressshi)).getCount() == 3);
		set(R.id.username, "mum" + System.nanoTime());
		set(R.id.userxingming, "李娜");
		set(R.id.userpassword, "pw");
		set(R.id.usermobile, "136" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1));
		set(R.id.useremail, "li@mail.example");
		r.findViewById(R.id.yuchanqi).performClick();
		// The due-date dialog is accepted with its preset date, and no baby fields are filled.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		r.findViewById(R.id.rigister).performClick();
		TestUtil.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Validation toasts appear synchronously on the click, so no wait is needed, unlike the server
	 * answers.
	 */
	private void expect(String toast) {
		r.findViewById(R.id.rigister).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private void set(int id, String text) {
		((EditText) r.findViewById(id)).setText(text);
	}

	private static String name(Spinner s, int i) {
		return ((MyListItem) s.getItemAtPosition(i)).getName();
	}
}
