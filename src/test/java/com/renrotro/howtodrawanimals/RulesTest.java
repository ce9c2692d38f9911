/*
 * Pins the app's smaller rules: search matching, the search helper's minimum length, choice of
 * title language, image sorting, caching of the loaded list, language and theme ids, permission
 * results, file extensions and colour state lists. Some of these go through a real MainActivity;
 * the rest call the helpers and model classes directly.
 */
package com.renrotro.howtodrawanimals;

import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MenuItem;

import com.renrotro.howtodrawanimals.helpers.ImageRepository;
import com.renrotro.howtodrawanimals.helpers.PermissionHelper;
import com.renrotro.howtodrawanimals.helpers.SearchHelper;
import com.renrotro.howtodrawanimals.helpers.ThemeManager;
import com.renrotro.howtodrawanimals.model.ImageInfo;
import com.renrotro.howtodrawanimals.model.ItemTitle;
import com.renrotro.howtodrawanimals.model.Language;
import com.renrotro.howtodrawanimals.ui.activities.MainActivity;
import com.renrotro.howtodrawanimals.util.AppUtils.FileUtils;
import com.renrotro.howtodrawanimals.util.AppUtils.LocaleUtils;
import com.renrotro.howtodrawanimals.util.AppUtils.TintUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class RulesTest extends AppHarness {

    /**
     * Typing without submitting is enough to filter. The grid is read after idling.
     */
    private static List<String> search(MainActivity main, String query) {
        MenuItem item = menuItem(main, R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
        idle();
        return gridTitles(main);
    }

    @Test
    public void searchMatchesShortQueriesToWholeTagsLongOnesToPartsAndTitlesAlways() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Cat"), search(main, "cat"));
        assertEquals(Arrays.asList("Dog"), search(main, "pupp"));
        assertEquals(Arrays.asList("Lion"), search(main, "li"));
        assertEquals(Arrays.asList("Owl"), search(main, "wl"));
    }

    @Test
    public void searchHelperWantsTwoCharactersUnlessShortQueriesAreAllowed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A detached toolbar with the main menu inflated gives the helper a menu of its own,
        // separate from the activity's.
        Toolbar toolbar = new Toolbar(main);
        toolbar.inflateMenu(R.menu.main_menu);
        SearchHelper helper = new SearchHelper(main);
        final List<String> submitted = new ArrayList<>();
        helper.setQueryListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitted.add(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // With short queries off, the input a, once trimmed, is rejected with a toast and not
        // passed on, while ab is trimmed and passed. With short queries on, a single a passes too,
        // so submitted ends as ab then a.
        helper.setup(toolbar.getMenu(), false).setQuery(" a ", true);
        idle();
        assertEquals("Type at least 2 characters", ShadowToast.getTextOfLatestToast());
        helper.getSearchView().setQuery(" ab ", true);
        helper.setup(toolbar.getMenu(), true).setQuery("a", true);
        assertEquals(Arrays.asList("ab", "a"), submitted);
    }

    @Test
    public void titleFollowsChosenLanguageAndFallsBackToFirst() {
        // The default locale picks the en entry, and once Arabic is chosen the ar entry wins. A
        // list with no match falls back to its first entry, and null gives an empty string.
        List<ItemTitle> titles = Arrays.asList(new ItemTitle("en", "Cat"), new ItemTitle("ar", "قطة"));
        assertEquals("Cat", ItemTitle.pickText(titles));
        LocaleUtils.setLanguageLocale(Language.ARABIC);
        assertEquals("قطة", ItemTitle.pickText(titles));
        assertEquals("Cat", ItemTitle.pickText(Collections.singletonList(new ItemTitle("en", "Cat"))));
        assertEquals("", ItemTitle.pickText(null));
    }

    @Test
    public void imagesSortByTitleIgnoringCaseWithUntitledFirst() {
        List<ImageInfo> images = new ArrayList<>();
        // String.valueOf turns the null title into the name null, which is how the untitled item
        // is found after sorting. Ant sorts before bear despite its capital letter.
        for (String title : new String[]{"bear", "Ant", null}) {
            ImageInfo image = new ImageInfo();
            image.setUnqName(String.valueOf(title));
            image.setTitle(title == null ? null : Collections.singletonList(new ItemTitle("en", title)));
            images.add(image);
        }
        Collections.sort(images, ImageInfo.titleComparator);
        assertEquals("null", images.get(0).getUnqName());
        assertEquals("Ant", images.get(1).getTitleText());
        assertEquals("bear", images.get(2).getTitleText());
    }

    @Test
    public void loadedListIsKeptUntilResetReloadsIt() {
        // Arabic is set after the harness's load, so the kept list still begins with cat. Only
        // reset reloads the list, and the reloaded one begins with lion.
        LocaleUtils.setLanguageLocale(Language.ARABIC);
        assertEquals("cat", firstLoaded());
        ImageRepository.reset();
        idle();
        assertEquals("lion", firstLoaded());
    }

    /**
     * names.get(0) is read right after loadImages, which works only because inline tasks have
     * already run the callback by then.
     */
    private static String firstLoaded() {
        final List<String> names = new ArrayList<>();
        ImageRepository.getInstance().loadImages(images -> names.add(images.get(0).getUnqName()));
        return names.get(0);
    }

    @Test
    public void unknownLanguageIdMeansDefault() {
        // Id 3 maps to Arabic, and 0 gives DEFAULT.
        assertEquals(Language.ARABIC, Language.fromId(3));
        assertEquals(Language.DEFAULT, Language.fromId(0));
    }

    @Test
    public void themeManagerRejectsUnknownIdsAndSkipsTheCurrentOne() {
        try {
            ThemeManager.getInstance().setTheme(7);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        ThemeManager.getInstance().setTheme(3);
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("theme_type_pref_key", -1));
    }

    @Test
    public void permissionResultCountsOnlyOwnRequestAndItsFirstAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();
        PermissionHelper.request(main, results::add, "android.permission.CAMERA");
        PermissionHelper.onResult(main, 112, new String[]{"android.permission.CAMERA"}, new int[]{0});
        answerPermissions(main, new String[0], new int[0]);
        PermissionHelper.request(main, results::add, "android.permission.CAMERA");
        answerPermissions(main, new String[]{"a", "b"}, new int[]{-1, 0});
        PermissionHelper.request(main, results::add, "android.permission.CAMERA");
        answerPermissions(main, new String[]{"a", "b"}, new int[]{0, -1});
        assertEquals(Arrays.asList(false, false, true), results);
    }

    @Test
    public void fileExtensionRules() {
        // Extensions come back lower-cased, with a leading dot only when asked for. Only the part
        // after the last dot counts, and a trailing dot or null gives an empty string.
        assertEquals("png", FileUtils.extensionOf("photo.PNG"));
        assertEquals(".png", FileUtils.extensionOf("photo.PNG", true));
        assertEquals("gz", FileUtils.extensionOf("a.tar.gz"));
        assertEquals("", FileUtils.extensionOf("archive."));
        assertEquals("", FileUtils.extensionOf(null));
    }

    @Test
    public void colourStatesUseSecondColourWhenPressedOrActivated() {
        // With two colours, the second is used when pressed or activated and the first otherwise.
        // A single colour is used for every state, and no colours gives null.
        ColorStateList two = TintUtils.createColorStateList(Color.RED, Color.BLUE);
        assertEquals(Color.BLUE, two.getColorForState(new int[]{android.R.attr.state_pressed}, 0));
        assertEquals(Color.BLUE, two.getColorForState(new int[]{android.R.attr.state_activated}, 0));
        assertEquals(Color.RED, two.getColorForState(new int[0], 0));
        ColorStateList one = TintUtils.createColorStateList(Color.RED);
        assertEquals(Color.RED, one.getColorForState(new int[]{android.R.attr.state_pressed}, 0));
        assertNull(TintUtils.createColorStateList());
    }
}
