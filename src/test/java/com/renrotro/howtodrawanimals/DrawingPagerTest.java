/*
 * Reaches the drawing pager the way a user does, from a tap on a main-grid card. It then checks
 * paging and the step counter, sharing the current step image, and what happens when the share
 * copy fails. It also covers the own-picture flow: permissions, picking, and cancelling the
 * camera. Helpers move the pager to its last page and read the counter text. asset reads packaged
 * image bytes so they can be compared with shared copies.
 */
package com.renrotro.howtodrawanimals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.ui.activities.ImagesPagerActivity;
import com.renrotro.howtodrawanimals.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import b.a.a.b_2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawingPagerTest extends AppHarness {

    /**
     * Builds a fresh main screen on every call, so each test starts from a new grid.
     */
    private ActivityController<ImagesPagerActivity> openDrawing(int position) {
        return openDrawing(Robolectric.buildActivity(MainActivity.class).setup().get(), position);
    }

    private static ImagesPagerActivity onLastPage(ActivityController<ImagesPagerActivity> pager) {
        ImagesPagerActivity activity = pager.get();
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // Jumps straight to the adapter's last index. With three pages the counter then reads 3/3.
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        idle();
        return activity;
    }

    private static String counter(Activity activity) {
        return ((TextView) activity.findViewById(R.id.countText)).getText().toString();
    }

    /**
     * in.available() is taken as the whole asset length, and the single read must fill it. A short
     * read therefore fails the test instead of returning partial bytes.
     */
    private byte[] asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void tappedCardOpensPagerOfItsSteps() {
        ActivityController<ImagesPagerActivity> pager = openDrawing(0);
        ImagesPagerActivity activity = pager.get();
        assertEquals("Cat", activity.getSupportActionBar().getTitle());
        assertEquals("1/3", counter(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prevImage).getVisibility());

        activity.findViewById(R.id.nextImage).performClick();
        activity.findViewById(R.id.nextImage).performClick();
        idle();
        assertEquals("3/3", counter(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nextImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prevImage).getVisibility());

        // Recreation must keep the current page, and the home item must finish the pager.
        pager.recreate();
        assertEquals("3/3", counter(pager.get()));
        shadowOf(pager.get()).clickMenuItem(android.R.id.home);
        assertTrue(pager.get().isFinishing());
    }

    @Test
    public void lastPageSharesTheStepImage() throws IOException {
        ActivityController<ImagesPagerActivity> pager = openDrawing(1);
        // Share stays hidden until the last page. Card 1 is Dog, and its last step is the fourth
        // image, which the shared file must match byte for byte.
        assertFalse(menuItem(pager.get(), R.id.action_share).isVisible());
        ImagesPagerActivity activity = onLastPage(pager);
        assertTrue(menuItem(activity, R.id.action_share).isVisible());

        clickMenu(activity, R.id.action_share);
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT. The stream
        // points to a copy named share_image.jpg.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("share_image.jpg", shared.getName());
        assertArrayEquals(asset("images/dog/dog_4.png"), Files.readAllBytes(shared.toPath()));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Learn to draw animals"));
    }

    @Test
    public void failedShareCopyShowsToast() {
        // An item whose unique name has no matching asset makes the copy fail. No chooser starts,
        // and a toast is shown instead.
        ImageInfo missing = new ImageInfo();
        missing.setUnqName("missing");
        missing.setCount(1);
        Intent intent = new Intent(app, ImagesPagerActivity.class).putExtra("item_extra", missing);
        ImagesPagerActivity activity = Robolectric.buildActivity(ImagesPagerActivity.class, intent).setup().get();

        clickMenu(activity, R.id.action_share);
        assertNull(nextStarted());
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPictureAsksPermissionsThenShowsAndSharesPick() throws IOException {
        ImagesPagerActivity activity = onLastPage(openDrawing(0));
        View fab = activity.findViewById(R.id.fab);
        // A long press only shows a hint toast.
        fab.performLongClick();
        idle();
        assertEquals("Take or pick a picture of your drawing and share it", ShadowToast.getTextOfLatestToast());

        ShadowActivity shadow = shadowOf(activity);
        fab.performClick();
        // Permissions are requested one at a time in this order, each with request code 111. Each
        // is granted and answered before the next request appears, and the chooser starts only
        // after both.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            assertEquals(permission, shadow.getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(111, shadow.getLastRequestedPermission().requestCode);
            shadowOf(app).grantPermissions(permission);
            answerPermissions(activity, new String[]{permission}, new int[]{0});
        }
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The chooser's result carries a content Uri. The app copies those bytes into its own
        // file, passes that file's path to the picked-view fragment as its item_extra argument,
        // and pushes the fragment onto the back stack.
        byte[] picture = {1, 2, 3, 4};
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("ImagePickedViewFragment");
        File file = new File(shown.getArguments().getString("item_extra"));
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // While a picked picture is shown, share sends that file instead of the step image.
        clickMenu(activity, R.id.action_share);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelledCameraShotLeavesNoFile() {
        // With both permissions already granted, the tap starts the chooser at once. A cancelled
        // result must then remove the file returned by b_2.a and add no picked-view fragment.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagesPagerActivity activity = onLastPage(openDrawing(0));
        activity.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        File shot = b_2.a((android.content.Context) activity);
        assertTrue(shot.exists());

        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(shot.exists());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ImagePickedViewFragment"));
    }
}
