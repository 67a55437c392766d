/*
 * Drives LearningCenter through taps on its views under Robolectric, then checks the screen by
 * reading back which drawable resource each image view was loaded from and which asset the
 * activity's media player was given. Fixed parallel arrays describe the two modes, continents and
 * oceans: index i of every array in a group belongs to the same place, so cell, plain, bordered,
 * photo, name, real photo and sound line up. Setup before each test teaches Robolectric's media
 * player about each bundled mp3, so sounds can be compared by name. Launch stores the started
 * screen in a shared field that every helper reads, so launch must come first in each test.
 */
package com.draratec.continents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's jobs, each started from the manifest's launcher entry, and the rules they rest on. Images
 * are read back as resource ids, and the sound that played as its asset name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinentsTest {
    /**
     * Film-strip cells in screen order; continents fill all seven, filmStrip2 to filmStrip8, and
     * every other continent array is indexed the same way.
     */
    static final int[] CONTINENT_CELLS = {R.id.filmStrip2, R.id.filmStrip3, R.id.filmStrip4, R.id.filmStrip5,
            R.id.filmStrip6, R.id.filmStrip7, R.id.filmStrip8};
    static final int[] CONTINENT_PLAIN = {R.drawable.fna, R.drawable.fsa, R.drawable.fsaf, R.drawable.fas,
            R.drawable.feu, R.drawable.fau, R.drawable.fan};
    /**
     * A selected cell shows the _bdr drawable at its index in place of the plain one at the same
     * index above.
     */
    static final int[] CONTINENT_BORDERED = {R.drawable.fna_bdr, R.drawable.fsa_bdr, R.drawable.fsaf_bdr,
            R.drawable.fas_bdr, R.drawable.feu_bdr, R.drawable.fau_bdr, R.drawable.fan_bdr};
    static final int[] CONTINENT_PHOTOS = {R.drawable.photo_namerica, R.drawable.photo_samerica,
            R.drawable.photo_africa, R.drawable.photo_asia, R.drawable.photo_europe, R.drawable.photo_australia,
            R.drawable.photo_antarctica};
    static final int[] CONTINENT_NAMES = {R.drawable.bignames_namerica, R.drawable.bignames_samerica,
            R.drawable.bignames_africa, R.drawable.bignames_asia, R.drawable.bignames_europe,
            R.drawable.bignames_australia, R.drawable.bignames_antarctica};
    static final int[] CONTINENT_REAL = {R.drawable.realphoto_namerica, R.drawable.realphoto_samerica,
            R.drawable.realphoto_africa, R.drawable.realphoto_asia, R.drawable.realphoto_europe,
            R.drawable.realphoto_australia, R.drawable.realphoto_antarctica};
    /**
     * Asset names in the root of the app's assets, matched against the player through the offset
     * map built before each test.
     */
    static final String[] CONTINENT_SOUNDS = {"northamerica.mp3", "southamerica.mp3", "africa.mp3", "asia.mp3",
            "europe.mp3", "australia.mp3", "antarctica.mp3"};

    /**
     * Oceans use only the five middle cells, so index 0 here is filmStrip3, while filmStrip2 and
     * filmStrip8 stay blank in ocean mode.
     */
    static final int[] OCEAN_CELLS = {R.id.filmStrip3, R.id.filmStrip4, R.id.filmStrip5, R.id.filmStrip6,
            R.id.filmStrip7};
    static final int[] OCEAN_PLAIN = {R.drawable.oar, R.drawable.opc, R.drawable.oat, R.drawable.oin, R.drawable.oso};
    static final int[] OCEAN_BORDERED = {R.drawable.oar_bdr, R.drawable.opc_bdr, R.drawable.oat_bdr,
            R.drawable.oin_bdr, R.drawable.oso_bdr};
    static final int[] OCEAN_PHOTOS = {R.drawable.photo_arctic_ocean, R.drawable.photo_pacific_ocean,
            R.drawable.photo_atlantica_ocean, R.drawable.photo_indian_ocean, R.drawable.photo_southern_ocean};
    static final int[] OCEAN_NAMES = {R.drawable.bignames_arcticocean, R.drawable.bignames_pacificocean,
            R.drawable.bignames_atlanticocean, R.drawable.bignames_indianocean, R.drawable.bignames_southernocean};
    static final int[] OCEAN_REAL = {R.drawable.realphoto_arcticocean, R.drawable.realphoto_pacificocean,
            R.drawable.realphoto_atlanticocean, R.drawable.realphoto_indianocean, R.drawable.realphoto_southernocean};
    static final String[] OCEAN_SOUNDS = {"arcticocean.mp3", "pacificocean.mp3", "atlanticocean.mp3",
            "indianocean.mp3", "southernocean.mp3"};

    /**
     * The screen started by launch; shown, tap and assertPlayed all read it, so they fail with a
     * null pointer until launch has run.
     */
    Activity activity;

    @Before
    public void tellMediaPlayerTheAssets() throws Exception {
        // Gives every data source a 500 ms duration and no preparation delay, so the player can
        // prepare and reach STARTED for any asset.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // Maps each mp3's start offset inside the packaged assets to its name; if two assets had
        // the same offset, only the last one listed would be kept.
        Map<Long, String> byOffset = new HashMap<>();
        for (String name : assets.list("")) {
            if (name.endsWith(".mp3")) {
                try (AssetFileDescriptor fd = assets.openFd(name)) {
                    byOffset.put(fd.getStartOffset(), name);
                }
            }
        }
        // Turns a player's file-descriptor source back into an asset name by its offset, which
        // lets assertPlayed compare against DataSource.toDataSource(asset); an offset not in the
        // map gives null.
        DataSource.setFileDescriptorTransform((fd, offset) -> byOffset.get(offset));
    }

    @After
    public void resetDataSources() {
        // The transform is static Robolectric state, so it is cleared after each test to keep one
        // test's map out of the next.
        DataSource.reset();
    }

    /** Starts the launcher entry of the given screen, as a phone's launcher would. */
    <T extends Activity> T launch(Class<T> screen) {
        // Restricting the query to this package means a match by class name can only be one of the
        // app's own launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(screen.getName())) {
                // setup() runs the whole create, start and resume sequence with the launcher
                // intent, and the result is stored in the shared field before it is returned.
                activity = Robolectric.buildActivity(screen,
                        main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
                return screen.cast(activity);
            }
        }
        // A screen without a launcher entry in the manifest fails here instead of being built some
        // other way.
        throw new AssertionError("no launcher entry for " + screen.getName());
    }

    int shown(int viewId) {
        // Yields the resource id that the view's current drawable was created from, so assertions
        // compare R.drawable ids; the view must be an ImageView.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    void tap(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    void assertPlayed(String asset) {
        // Reads LearningCenter's player field, so this holds only after
        // launch(LearningCenter.class), and it sees only the most recent sound.
        MediaPlayer player = ((LearningCenter) activity).player;
        // This is equal only when the offset transform set up before the test has turned the
        // player's descriptor into this asset's name.
        assertEquals(DataSource.toDataSource(asset), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    /** Only cell {@code selected} is bordered, and the big photo, big name and real photo match. */
    void assertShows(int[] cells, int[] plain, int[] bordered, int selected, int photo, int name, int real) {
        for (int i = 0; i < cells.length; i++) {
            // Example: with selected 2, cell 2 must show the bordered drawable at index 2 and
            // every other cell its plain one; with selected -1, all cells stay plain.
            assertEquals("cell " + i, i == selected ? bordered[i] : plain[i], shown(cells[i]));
        }
        assertEquals(photo, shown(R.id.photoContinents));
        assertEquals(name, shown(R.id.bigImages));
        assertEquals(real, shown(R.id.realPhoto));
    }

    /** Continent {@code i} is selected, and the real photo is the default. */
    void assertContinent(int i) {
        assertShows(CONTINENT_CELLS, CONTINENT_PLAIN, CONTINENT_BORDERED, i, CONTINENT_PHOTOS[i],
                CONTINENT_NAMES[i], R.drawable.realphoto_default);
    }

    /** Cells 2 and 8 are blank and ocean {@code i} is selected; at -1 no cell is, and the Arctic shows. */
    void assertOcean(int i) {
        assertEquals(R.drawable.bg_nonbdr, shown(R.id.filmStrip2));
        assertEquals(R.drawable.bg_nonbdr, shown(R.id.filmStrip8));
        // Math.max maps -1 to index 0, so with no ocean selected the Arctic photo and name are
        // still expected; the real photo stays realocean whichever ocean is selected.
        assertShows(OCEAN_CELLS, OCEAN_PLAIN, OCEAN_BORDERED, i, OCEAN_PHOTOS[Math.max(i, 0)],
                OCEAN_NAMES[Math.max(i, 0)], R.drawable.realocean);
    }

    /** The speaker plays {@code sound}, and the compass rings the bell and shows {@code real}. */
    void assertBound(String sound, int real) {
        // Each sound is checked right after its own tap, because the compass bell is checked next
        // and assertPlayed sees only the current player.
        tap(R.id.speakButton);
        assertPlayed(sound);
        tap(R.id.compassButton);
        assertPlayed("bellup.mp3");
        assertEquals(real, shown(R.id.realPhoto));
    }

    @Test
    public void startRingsTheBellAndPreselectsNorthAmerica() {
        launch(LearningCenter.class);
        // On launch, belldown must already have started and North America, index 0, must already
        // be bordered.
        assertPlayed("belldown.mp3");
        assertContinent(0);
    }

    @Test
    public void pickingEachContinentInTurnBordersOnlyItResetsTheRealPhotoAndRebindsSpeakerAndCompass() {
        launch(LearningCenter.class);
        // After a compass tap the real photo is no longer the default, before every selection.
        tap(R.id.compassButton);
        // Each round's assertBound taps the compass again, so the next selection also has to put
        // the real photo back to realphoto_default.
        for (int i = 0; i < CONTINENT_CELLS.length; i++) {
            tap(CONTINENT_CELLS[i]);
            assertContinent(i);
            assertBound(CONTINENT_SOUNDS[i], CONTINENT_REAL[i]);
        }
    }

    @Test
    public void speakerPlaysTheNameAndZoomsTheBigNameInThenOut() {
        launch(LearningCenter.class);
        tap(R.id.speakButton);
        assertPlayed("northamerica.mp3");
        View bigName = activity.findViewById(R.id.bigImages);
        Animation zoomIn = bigName.getAnimation();
        assertTrue(scaleAfter(zoomIn, 270) > 1.4f);
        // The zoom-in's last frame ends it, and its listener starts the zoom-out.
        zoomIn.getTransformation(zoomIn.getDuration(), new Transformation());
        // The view now carries a different animation, the zoom-out, and its scale at 270 ms must
        // be under 1.1.
        assertTrue(scaleAfter(bigName.getAnimation(), 270) < 1.1f);
    }

    /** Runs a zoom's first frame at 0 ms, then returns the scale it applies after {@code millis}. */
    static float scaleAfter(Animation zoom, long millis) {
        Transformation t = new Transformation();
        // The first call fixes the animation's start at time 0, so the time passed to the next
        // call is the time elapsed since the start.
        zoom.getTransformation(0, t);
        zoom.getTransformation(millis, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // The MSCALE_X entry of the matrix is the horizontal scale, where 1.0 means unscaled.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void compassRingsTheBellAndShowsTheRealPhoto() {
        launch(LearningCenter.class);
        tap(R.id.compassButton);
        assertPlayed("bellup.mp3");
        assertEquals(R.drawable.realphoto_namerica, shown(R.id.realPhoto));
    }

    @Test
    public void nextSwitchesToOceansAndBack() {
        launch(LearningCenter.class);
        tap(R.id.learning_next);
        // Right after the switch no ocean cell is bordered, yet the speaker and compass are
        // already bound to the Arctic Ocean.
        assertOcean(-1);
        assertBound("arcticocean.mp3", R.drawable.realphoto_arcticocean);
        for (int i = 0; i < OCEAN_CELLS.length; i++) {
            tap(OCEAN_CELLS[i]);
            assertOcean(i);
            assertBound(OCEAN_SOUNDS[i], OCEAN_REAL[i]);
        }
        // A second tap on next returns to continents with North America selected, not the last
        // ocean chosen.
        tap(R.id.learning_next);
        assertContinent(0);
    }

    @Test
    public void oceansLeaveCellsTwoAndEightDeadUntilTheContinentsReturn() {
        launch(LearningCenter.class);
        tap(R.id.learning_next);
        // In ocean mode the outer cells are blank, and tapping them must change neither the
        // selection nor what the speaker and compass play.
        tap(R.id.filmStrip2);
        tap(R.id.filmStrip8);
        assertOcean(-1);
        assertBound("arcticocean.mp3", R.drawable.realphoto_arcticocean);

        tap(R.id.learning_next);
        // Back in continent mode the outer cells work again: filmStrip8 selects the last
        // continent, index 6, and filmStrip2 selects the first.
        tap(R.id.filmStrip8);
        assertContinent(6);
        tap(R.id.filmStrip2);
        assertContinent(0);
    }

    @Test
    public void missingAssetOnlyPrintsTheTrace() {
        LearningCenter screen = launch(LearningCenter.class);
        MediaPlayer last = screen.player;
        // Calling playAudio with an asset that does not exist must keep the previous player object
        // and leave the screen running.
        screen.playAudio("missing.mp3");
        assertSame(last, screen.player);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOpensTheMapScreenOnTop() {
        launch(LearningCenter.class);
        tap(R.id.act_back);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent names MapActivities, and the learning center is not finishing, so it
        // stays beneath the map screen.
        assertEquals(MapActivities.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mapScreenShowsItsLayoutWithTheActionBarHidden() {
        // The map screen is built directly rather than through launch, so it needs no launcher
        // entry and the activity field stays unset for this test.
        assertShowsLayoutWithoutActionBar(Robolectric.buildActivity(MapActivities.class).setup().get());
    }

    @Test
    public void continentNamesScreenShowsItsLayoutWithTheActionBarHidden() {
        // This goes through launch, so it also requires a launcher entry for
        // ContinentsNamesActivity in the manifest.
        assertShowsLayoutWithoutActionBar(launch(ContinentsNamesActivity.class));
    }

    void assertShowsLayoutWithoutActionBar(AppCompatActivity screen) {
        // One child in the content frame shows that setContentView installed the layout's root; a
        // hidden action bar reports isShowing as false.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        assertFalse(screen.getSupportActionBar().isShowing());
    }
}
