/*
 * Covers the member's own profile: the required fields and matchmaker link on first login, editing
 * the profile and its three-level residence, the inner monologue, photo and avatar uploads, and
 * the mine tab's links. Each test uses its own phone number. mineTab registers a female member
 * born 1992-03-07 and opens the mine tab, while newMember reaches the completion screen through a
 * first login. After each save the stored record is read back with GetCustomer to check what
 * actually reached the server.
 */
package com.obdario.lovekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.obdario.lovekeeper.act.CompleteInfoActivity;
import com.obdario.lovekeeper.act.ImagePlannerActivity;
import com.obdario.lovekeeper.act.InnerMonologueActivity;
import com.obdario.lovekeeper.act.MainActivity;
import com.obdario.lovekeeper.act.MatchMakerDetailActivity;
import com.obdario.lovekeeper.act.MineActivity;
import com.obdario.lovekeeper.act.ModifyInfoActivity;
import com.obdario.lovekeeper.act.MyInfoActivity;
import com.obdario.lovekeeper.act.PhotoShowActivity;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * The phone passed in is not registered in the test, and logging in with it leads to the
     * profile completion screen instead of the main screen.
     */
    private static CompleteInfoActivity newMember(String phone) throws Exception {
        submitLogin(phone);
        return next(CompleteInfoActivity.class);
    }

    /**
     * The toast is compared right after the click without waiting, as suits the validation
     * messages checked with it.
     */
    private static void saveExpecting(Activity activity, String toast) {
        click(activity, R.id.complete_info_btn_save);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoginCompletesProfileWithRequiredFieldsAndMatchmakerNumber() throws Exception {
        CompleteInfoActivity info = newMember("13800000011");
        // Save reports the first missing required field in the order gender, nickname, residence,
        // birth date; each message appears once the fields before it are filled.
        saveExpecting(info, "请选择性别");
        click(info, R.id.complete_info_rl_gender);
        pickFromList("男");
        saveExpecting(info, "请输入昵称");
        type(info, R.id.complete_info_et_nick_name, "阿明");
        saveExpecting(info, "请选择现居住地");
        click(info, R.id.complete_info_rl_address);
        pickRegion(info, "广东省", "广州市");
        assertEquals("广东省 广州市", text(info, R.id.complete_info_txt_address));
        saveExpecting(info, "请选择出生日期");
        click(info, R.id.complete_info_rl_birthday);
        pickDate(1990, 5, 1);
        assertEquals("1990-05-01", text(info, R.id.complete_info_txt_birthday));
        // Hometown, education, height and matchmaker number are optional. The number 800001 makes
        // save ask to confirm linking the matchmaker it names.
        click(info, R.id.complete_info_rl_hometown);
        pickRegion(info, "北京市", "北京市");
        click(info, R.id.complete_info_rl_education);
        pickFromList("本科");
        type(info, R.id.complete_info_et_height, "178");
        type(info, R.id.complete_info_et_match_maker_id, "800001");

        click(info, R.id.complete_info_btn_save);
        answerDialog("您输入的恋爱管家用户名为王管家，是否关联？", true);
        next(MainActivity.class);

        JsonObject customer = device("13800000011").call("GetCustomer", "GET", null).getAsJsonObject("Customer");
        assertEquals("阿明", customer.get("UserName").getAsString());
        assertEquals(1, customer.get("Gender").getAsInt());
        assertEquals("1990-05-01", customer.get("Birthday").getAsString());
        // The two-level residence choice of Guangzhou is stored as the four-digit region 4401, and
        // 本科 as education code 50.
        assertEquals("4401", customer.get("RegionNO").getAsString());
        assertEquals("北京市", customer.get("NativeProvinceName").getAsString());
        assertEquals(50, customer.get("Education").getAsInt());
        assertEquals(178, customer.get("Height").getAsInt());
        assertEquals("800001", customer.get("CoordinatorIDNO").getAsString());
        assertTrue(F.mUser.isLoginInfoIsComplete());
    }

    private static Activity mineTab(String phone) throws Exception {
        // Registered with birth date 1992-03-07 and region 440106 and without a height, which then
        // reads 170cm.
        new Client(phone).register("小雨", 0, "1992-03-07", "440106");
        MainActivity main = logInInApp(phone);
        Activity mine = tab(main, R.id.main_tab_mine);
        assertEquals(MineActivity.class, mine.getClass());
        return mine;
    }

    @Test
    public void myInfoIsModifiedWithThreeLevelResidence() throws Exception {
        Activity mine = mineTab("13800000012");
        assertEquals("小雨", text(mine, R.id.mine_name));
        click(mine, R.id.layout_view);
        MyInfoActivity myInfo = next(MyInfoActivity.class);
        assertEquals("170cm", text(myInfo, R.id.my_info_height));
        click(myInfo, R.id.my_info_btn_modify);
        ModifyInfoActivity modify = next(ModifyInfoActivity.class);

        // The stored birthday is where the date picker opens.
        click(modify, R.id.modify_info_rl_birthday);
        // The date picker is a dialog whose year and month pickers use the common library's ids;
        // it is dismissed without picking.
        assertEquals(1992, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(com.obdario.common.R.id.pickerview_year)).getValue());
        assertEquals(3, ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(com.obdario.common.R.id.pickerview_month)).getValue());
        ShadowDialog.getLatestDialog().dismiss();

        type(modify, R.id.modify_info_et_height, "182");
        click(modify, R.id.modify_info_rl_address);
        // BACK steps out of 广州市 to choose 深圳市 and its district instead, so the region picker must
        // allow going back a level.
        pickRegion(modify, "广东省", "广州市", BACK, "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", text(modify, R.id.modify_info_txt_address));
        click(modify, R.id.modify_info_btn_save);
        waitForToast("资料修改成功");
        assertTrue(modify.isFinishing());

        // The info screen is reopened so it shows the saved values. The stored region becomes the
        // district code 440305, and the birth date stays as it was.
        reopen(myInfo);
        assertEquals("182cm", text(myInfo, R.id.my_info_height));
        assertEquals("广东省 深圳市 南山区", text(myInfo, R.id.my_info_address));
        JsonObject stored = device("13800000012").call("GetCustomer", "GET", null).getAsJsonObject("Customer");
        assertEquals("440305", stored.get("RegionNO").getAsString());
        assertEquals(182, stored.get("Height").getAsInt());
        assertEquals("1992-03-07", stored.get("Birthday").getAsString());
    }

    @Test
    public void signatureIsEditedAndEmptyOneRefused() throws Exception {
        Activity mine = mineTab("13800000013");
        click(mine, R.id.mine_rl_inner_monologue);
        Activity monologue = next(InnerMonologueActivity.class);
        // An empty signature is refused with a toast. The non-empty one is saved, updates the
        // in-memory customer, and leaves other stored fields, such as the default height 170,
        // unchanged.
        type(monologue, R.id.inner_monologue_et_input, "");
        click(monologue, R.id.inner_monologue_btn_save);
        assertEquals("请输入内心独白", ShadowToast.getTextOfLatestToast());
        type(monologue, R.id.inner_monologue_et_input, "想找一个爱笑的人");
        click(monologue, R.id.inner_monologue_btn_save);
        waitForToast("内心独白修改成功");
        assertTrue(monologue.isFinishing());
        assertEquals("想找一个爱笑的人", F.mCustomer.getCharacterSignature());
        JsonObject stored = device("13800000013").call("GetCustomer", "GET", null).getAsJsonObject("Customer");
        assertEquals("想找一个爱笑的人", stored.get("CharacterSignature").getAsString());
        assertEquals(170, stored.get("Height").getAsInt());
    }

    @Test
    public void photoAndCroppedAvatarAreUploadedAndShown() throws Exception {
        Activity mine = mineTab("13800000014");
        click(mine, R.id.mine_ll_add_photo);
        // Adding a photo from the gallery starts an ACTION_GET_CONTENT pick. Its result is fed
        // back with a file Uri, and the uploaded photo then appears as the single child of the
        // images row.
        clickInPopup(R.id.upload_from_gallery);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("gallery.jpg"))));
        final LinearLayout images = (LinearLayout) mine.findViewById(R.id.mine_layout_images);
        waitFor("the new photo", () -> images.getChildCount() == 1);
        images.getChildAt(0).findViewById(R.id.item_img).performClick();
        Intent show = nextIntent(PhotoShowActivity.class);
        assertEquals(1, show.getParcelableArrayListExtra("photo_list").size());

        // The avatar goes through the same pick and then a crop step. The crop activity is never
        // run, so the test itself writes the cropped image to the crop intent's EXTRA_OUTPUT path
        // before returning its result.
        click(mine, R.id.mine_avatar_container);
        clickInPopup(R.id.upload_from_gallery);
        shadowOf(mine).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("face.jpg"))));
        Intent crop = nextStarted();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo("cropped.jpg").toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // After upload the portrait path is a URL under the local server's /files/ path, equal to
        // the stored one. The stored Images still count one, so the avatar is not added as a
        // photo.
        waitFor("the new avatar", () -> F.mCustomer.getUserPortraitFilePath().startsWith("http://127.0.0.1:8580/files/"));
        JsonObject stored = device("13800000014").call("GetCustomer", "GET", null).getAsJsonObject("Customer");
        assertEquals(F.mCustomer.getUserPortraitFilePath(), stored.get("UserPortraitFilePath").getAsString());
        assertEquals(1, stored.getAsJsonArray("Images").size());
    }

    @Test
    public void mineOpensMyMatchmakerAndTheImagePlanners() throws Exception {
        Activity mine = mineTab("13800000015");
        // The matchmaker entry opens the detail of this member's own coordinator, and the image
        // planner screen closes itself on its back button.
        click(mine, R.id.mine_rl_my_emotional_teacher);
        MatchMakerDetailActivity maker = next(MatchMakerDetailActivity.class);
        waitFor("my matchmaker", () -> F.mCustomer.getCoordinatorName().equals(text(maker, R.id.match_maker_detail_name)));
        click(mine, R.id.mine_rl_image_planner);
        ImagePlannerActivity planners = next(ImagePlannerActivity.class);
        click(planners, R.id.image_planner_btn_back);
        assertTrue(planners.isFinishing());
    }
}
