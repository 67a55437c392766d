/*
 * Runs an interactive screen where a row of film-strip image views shows either seven continents
 * or five oceans. Tapping an item draws it with its bordered drawable, resets the others to plain,
 * swaps the large photo and name images, and rebinds the speaker and compass buttons to that
 * item's sound and real-world photo. setContinents and setOceans look up the same filmStrip views
 * into different fields, so whichever ran last owns their images and click listeners. The toggle
 * field records which set is showing, and the next button flips between them. The views found in
 * onCreate must be set before any of these methods run, and setContinents must run before
 * setOceans because setOceans clears na and an.
 */
package com.draratec.continents;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;

public class LearningCenter extends AppCompatActivity{
    /**
     * Holds only the most recently created player; each playAudio call overwrites it, and earlier
     * players keep playing until they finish and release themselves.
     */
    MediaPlayer player;
    /**
     * In continent mode, na through an hold filmStrip2 to filmStrip8. In ocean mode, ar, pa, at,
     * in and so hold filmStrip3 to filmStrip7, so those fields alias the continent fields for the
     * same views.
     */
    ImageView nextButton, sound, big_names, photo_continents, compass, na, sa, pa, as, eu, af, au, an, at, ar, so, in, realImage;
     /**
      * True while the continent strip is showing; it starts true to match the setContinents call
      * in onCreate.
      */
     boolean toggle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_center);
        getSupportActionBar().hide();

        photo_continents = findViewById(R.id.photoContinents);
        big_names = findViewById(R.id.bigImages);
        compass = findViewById(R.id.compassButton);
        sound = findViewById(R.id.speakButton);
        realImage = findViewById(R.id.realPhoto);
        nextButton = findViewById(R.id.learning_next);

        // The opening bell plays before the strip is built; playAudio returns after starting
        // playback, so setup continues while the sound plays.
        playAudio("belldown.mp3");
        // Continents are shown first, with North America preselected.
        setContinents();



        // switches the film strip between continents and oceans
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When toggle is true the continents are showing, so this tap switches to oceans.
                if(toggle) {
                    setOceans();
                    toggle = false;
                    Log.e("Inside if", "if");

                }
                else {
                    // This re-looks up all seven strip views and reassigns their images and
                    // listeners, so filmStrip2 and filmStrip8, which setOceans blanked, become
                    // active again.
                    setContinents();
                    toggle = true;
                    Log.e("Inside else", "else");
                }

            }
        });


        /************************* TOOLBAR ****************/
        ImageView back = findViewById(R.id.act_back);
        /* Setting onclickListener */
         if(back!=null){
             back.setOnClickListener(new View.OnClickListener() {
            @Override
                 public void onClick(View v) {
                     // Starts MapActivities with a new intent rather than finishing this activity.
                     // The null check above skips this wiring if the layout has no act_back view.
                     Intent backActivity =new Intent(getApplicationContext(), MapActivities.class);
                     startActivity(backActivity);
                 }
             });
         }

        /************************* TOOLBAR ENDS****************/






    }

    /**
     * Replaces the speaker button's single click listener, so only the file passed on the latest
     * call plays. Each tap plays that file and zooms the big name image in and back out through
     * setZoomAnimation. The parameter is final so the anonymous listener can capture it.
     */
    public void speakerSound(final String soundFile){
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(soundFile);
                big_names.startAnimation(setZoomAnimation());


            }
        });

    }

    /**
     * Opens the named file from the app's assets, prepares it synchronously on the calling thread
     * and starts it. If the asset cannot be opened, the IOException is printed, nothing plays and
     * the player field is left as it was.
     */
    public void playAudio(String audioFile)
    {
        try
        {
            AssetFileDescriptor afd = getAssets().openFd(audioFile);
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Closing the asset descriptor here is allowed once setDataSource has returned; the
            // player no longer needs the caller's copy.
            afd.close();
            player.prepare();
            player.start();

            // Each player releases itself when playback ends, so overlapping calls each free their
            // own instance rather than the one in the field.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the compass button's listener so that a tap rings bellup.mp3 and shows compId, a
     * drawable resource id, in realImage. Selecting a strip item resets realImage to a default
     * picture, so the real photo appears only after a compass tap.
     */
    public void setCompass(final int compId){
        // on compass tap, ring the bell and show the real-world photo
        compass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio("bellup.mp3");
                realImage.setImageResource(compId);
            }
        });


    }

    /**
     * Builds a fresh zoom-in animation on each call. Its end listener starts a zoom-out on
     * big_names, so one tap produces an in-then-out pulse.
     */
    public Animation setZoomAnimation(){

        Animation zoomAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        zoomAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The zoom-out is loaded only when the zoom-in ends. A new tap restarts the
                // zoom-in on the same view and replaces the running animation.
                Animation zoomout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
                big_names.startAnimation(zoomout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        return zoomAni;
    }


    /**
     * Re-finds filmStrip2 to filmStrip8 on every call so the continent fields are valid again
     * after setOceans has reused the same views under other names.
     */
    public void setContinents(){
        // Action for slide-dais and set big image spot
         na = findViewById(R.id.filmStrip2);
         sa = findViewById(R.id.filmStrip3);
         af = findViewById(R.id.filmStrip4);
         as = findViewById(R.id.filmStrip5);
         eu = findViewById(R.id.filmStrip6);
         au = findViewById(R.id.filmStrip7);
         an = findViewById(R.id.filmStrip8);

        // Every item is set to its plain drawable first, clearing any ocean images or highlight
        // left on the shared views.
        na.setImageResource(R.drawable.fna);
        sa.setImageResource(R.drawable.fsa);
        af.setImageResource(R.drawable.fsaf);
        as.setImageResource(R.drawable.fas);
        eu.setImageResource(R.drawable.feu);
        au.setImageResource(R.drawable.fau);
        an.setImageResource(R.drawable.fan);
        realImage.setImageResource(R.drawable.realphoto_default);

        // North America is the default selection, so its photo and name image fill the large
        // spots.
        photo_continents.setImageResource(R.drawable.photo_namerica);
        big_names.setImageResource(R.drawable.bignames_namerica);


        if(na !=null){

            // The default item is drawn with its border, and its sound and compass photo are bound
            // at once, so the buttons work before any tap.
            na.setImageResource(R.drawable.fna_bdr);
            realImage.setImageResource(R.drawable.realphoto_default);

            speakerSound("northamerica.mp3");
            setCompass(R.drawable.realphoto_namerica);
            // Each continent listener follows the same pattern. It highlights itself, resets the
            // real photo, swaps the photo and name images, sets the other six items to plain, then
            // rebinds the speaker and compass. A new continent must be added to every listener's
            // reset list.
            na.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    na.setImageResource(R.drawable.fna_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_namerica);
                    big_names.setImageResource(R.drawable.bignames_namerica);
                    sa.setImageResource(R.drawable.fsa);
                    af.setImageResource(R.drawable.fsaf);
                    as.setImageResource(R.drawable.fas);
                    eu.setImageResource(R.drawable.feu);
                    au.setImageResource(R.drawable.fau);
                    an.setImageResource(R.drawable.fan);
                    speakerSound("northamerica.mp3");
                    setCompass(R.drawable.realphoto_namerica);

                }
            });
        }


        if(sa !=null){
            // Same pattern for South America; na is reset to plain here because it is the only
            // item highlighted at start.
            sa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sa.setImageResource(R.drawable.fsa_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_samerica);
                    big_names.setImageResource(R.drawable.bignames_samerica);
                    na.setImageResource(R.drawable.fna);
                    af.setImageResource(R.drawable.fsaf);
                    as.setImageResource(R.drawable.fas);
                    eu.setImageResource(R.drawable.feu);
                    au.setImageResource(R.drawable.fau);
                    an.setImageResource(R.drawable.fan);
                    speakerSound("southamerica.mp3");
                    setCompass(R.drawable.realphoto_samerica);


                }
            });
        }

        if(af !=null){
            // Africa uses the fsaf drawables, and every other listener resets af to fsaf as well.
            af.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    af.setImageResource(R.drawable.fsaf_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_africa);
                    big_names.setImageResource(R.drawable.bignames_africa);
                    na.setImageResource(R.drawable.fna);
                    sa.setImageResource(R.drawable.fsa);
                    as.setImageResource(R.drawable.fas);
                    eu.setImageResource(R.drawable.feu);
                    au.setImageResource(R.drawable.fau);
                    an.setImageResource(R.drawable.fan);
                    speakerSound("africa.mp3");
                    setCompass(R.drawable.realphoto_africa);


                }
            });
        }

        // *************************************************************

        if(as !=null){
            // Asia item, following the same highlight-and-reset pattern.
            as.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    as.setImageResource(R.drawable.fas_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_asia);
                    big_names.setImageResource(R.drawable.bignames_asia);
                    na.setImageResource(R.drawable.fna);
                    sa.setImageResource(R.drawable.fsa);
                    af.setImageResource(R.drawable.fsaf);
                    eu.setImageResource(R.drawable.feu);
                    au.setImageResource(R.drawable.fau);
                    an.setImageResource(R.drawable.fan);
                    speakerSound("asia.mp3");
                    setCompass(R.drawable.realphoto_asia);

                }
            });
        }
        if(eu !=null){
            // Europe item; calling setCompass before speakerSound makes no difference, since the
            // two bind separate buttons.
            eu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eu.setImageResource(R.drawable.feu_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_europe);
                    big_names.setImageResource(R.drawable.bignames_europe);
                    na.setImageResource(R.drawable.fna);
                    sa.setImageResource(R.drawable.fsa);
                    as.setImageResource(R.drawable.fas);
                    af.setImageResource(R.drawable.fsaf);
                    au.setImageResource(R.drawable.fau);
                    an.setImageResource(R.drawable.fan);
                    setCompass(R.drawable.realphoto_europe);
                    speakerSound("europe.mp3");

                }
            });
        }
        if(au !=null){
            // Australia item, following the same pattern.
            au.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    au.setImageResource(R.drawable.fau_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_australia);
                    big_names.setImageResource(R.drawable.bignames_australia);
                    na.setImageResource(R.drawable.fna);
                    sa.setImageResource(R.drawable.fsa);
                    as.setImageResource(R.drawable.fas);
                    eu.setImageResource(R.drawable.feu);
                    af.setImageResource(R.drawable.fsaf);
                    an.setImageResource(R.drawable.fan);
                    speakerSound("australia.mp3");
                    setCompass(R.drawable.realphoto_australia);


                }
            });
        }
        if(an !=null){
            // Antarctica item, the last view in the strip, filmStrip8.
            an.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    an.setImageResource(R.drawable.fan_bdr);
                    realImage.setImageResource(R.drawable.realphoto_default);
                    photo_continents.setImageResource(R.drawable.photo_antarctica);
                    big_names.setImageResource(R.drawable.bignames_antarctica);
                    na.setImageResource(R.drawable.fna);
                    sa.setImageResource(R.drawable.fsa);
                    as.setImageResource(R.drawable.fas);
                    eu.setImageResource(R.drawable.feu);
                    au.setImageResource(R.drawable.fau);
                    af.setImageResource(R.drawable.fsaf);
                    speakerSound("antarctica.mp3");
                    setCompass(R.drawable.realphoto_antarctica);

                }
            });
        }
    }

    // *************************************** SET OCEANS **************************************

    public void setOceans(){
        // Action for slide-dais and set big image spot
        ar = findViewById(R.id.filmStrip3);
        // ar takes filmStrip3 and pa takes filmStrip4, the same views as sa and af, so the
        // listeners set below replace the continent ones on those views.
        pa = findViewById(R.id.filmStrip4);
        at = findViewById(R.id.filmStrip5);
        in = findViewById(R.id.filmStrip6);
        so = findViewById(R.id.filmStrip7);

        // The ocean images overwrite the continent drawables on filmStrip3 to filmStrip7.
        ar.setImageResource(R.drawable.oar);
        pa.setImageResource(R.drawable.opc);
        at.setImageResource(R.drawable.oat);
        in.setImageResource(R.drawable.oin);
        so.setImageResource(R.drawable.oso);

        // filmStrip2 and filmStrip8 have no ocean, so they get the bg_nonbdr image and lose their
        // listeners. na and an must already have been set by setContinents, or this line throws.
        na.setImageResource(R.drawable.bg_nonbdr);
        na.setOnClickListener(null);
        an.setImageResource(R.drawable.bg_nonbdr);
        an.setOnClickListener(null);


        // Ocean mode uses realocean as its default real-world image instead of realphoto_default.
        realImage.setImageResource(R.drawable.realocean);

        // The Arctic Ocean is preselected: its photo, name image, sound and compass photo are
        // bound right away.
        photo_continents.setImageResource(R.drawable.photo_arctic_ocean);
        big_names.setImageResource(R.drawable.bignames_arcticocean);
        speakerSound("arcticocean.mp3");
        setCompass(R.drawable.realphoto_arcticocean);

        // ---------  CLICK LISTERNER --------------
        ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ocean listeners follow the continent pattern over five items only. Each
                // highlights itself, resets the other four to plain and rebinds the speaker and
                // compass.
                ar.setImageResource(R.drawable.oar_bdr);
                realImage.setImageResource(R.drawable.realocean);
                photo_continents.setImageResource(R.drawable.photo_arctic_ocean);
                big_names.setImageResource(R.drawable.bignames_arcticocean);
                pa.setImageResource(R.drawable.opc);
                at.setImageResource(R.drawable.oat);
                in.setImageResource(R.drawable.oin);
                so.setImageResource(R.drawable.oso);
                speakerSound("arcticocean.mp3");
                setCompass(R.drawable.realphoto_arcticocean);
            }
        });

        // Pacific item; it resets ar, at, in and so to their plain drawables.
        pa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pa.setImageResource(R.drawable.opc_bdr);
                realImage.setImageResource(R.drawable.realocean);
                photo_continents.setImageResource(R.drawable.photo_pacific_ocean);
                big_names.setImageResource(R.drawable.bignames_pacificocean);
                ar.setImageResource(R.drawable.oar);
                at.setImageResource(R.drawable.oat);
                in.setImageResource(R.drawable.oin);
                so.setImageResource(R.drawable.oso);
                speakerSound("pacificocean.mp3");
                setCompass(R.drawable.realphoto_pacificocean);

            }
        });

        // Atlantic item, following the same pattern.
        at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                at.setImageResource(R.drawable.oat_bdr);
                realImage.setImageResource(R.drawable.realocean);
                photo_continents.setImageResource(R.drawable.photo_atlantica_ocean);
                big_names.setImageResource(R.drawable.bignames_atlanticocean);
                pa.setImageResource(R.drawable.opc);
                ar.setImageResource(R.drawable.oar);
                in.setImageResource(R.drawable.oin);
                so.setImageResource(R.drawable.oso);
                speakerSound("atlanticocean.mp3");
                setCompass(R.drawable.realphoto_atlanticocean);

            }
        });

        // Indian Ocean item, following the same pattern.
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in.setImageResource(R.drawable.oin_bdr);
                realImage.setImageResource(R.drawable.realocean);
                photo_continents.setImageResource(R.drawable.photo_indian_ocean);
                big_names.setImageResource(R.drawable.bignames_indianocean);
                pa.setImageResource(R.drawable.opc);
                at.setImageResource(R.drawable.oat);
                ar.setImageResource(R.drawable.oar);
                so.setImageResource(R.drawable.oso);
                speakerSound("indianocean.mp3");
                setCompass(R.drawable.realphoto_indianocean);


            }
        });

        // Southern Ocean item, the last ocean on filmStrip7; filmStrip8 stays blank while oceans
        // are shown.
        so.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                so.setImageResource(R.drawable.oso_bdr);
                realImage.setImageResource(R.drawable.realocean);
                photo_continents.setImageResource(R.drawable.photo_southern_ocean);
                big_names.setImageResource(R.drawable.bignames_southernocean);
                pa.setImageResource(R.drawable.opc);
                at.setImageResource(R.drawable.oat);
                in.setImageResource(R.drawable.oin);
                ar.setImageResource(R.drawable.oar);
                speakerSound("southernocean.mp3");
                setCompass(R.drawable.realphoto_southernocean);

            }
        });
    }
}
