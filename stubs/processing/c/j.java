// Stand-in for the sound player of an APWidgets-like library (processing.c), under the shortened names the project
// calls; written from its callers (VirtualVisit only). It works over android.media.MediaPlayer, prepared at once on the
// file (or asset) it is given.
package processing.c;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import processing.core.PApplet;

public class j {

    private final PApplet parent;
    private MediaPlayer player;
    private boolean prepared;
    private boolean looping;
    private float left = 1f;
    private float right = 1f;

    public j(PApplet parent) {
        this.parent = parent;
    }

    /** setMediaFile(path): a file path, or else an asset; prepares the player. */
    public void b(String path) {
        g();
        player = new MediaPlayer();
        try {
            if (new File(path).isFile()) {
                player.setDataSource(path);
            } else {
                AssetFileDescriptor asset = parent.getAssets().openFd(path.startsWith("/") ? path.substring(1) : path);
                try {
                    player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                } finally {
                    asset.close();
                }
            }
            player.prepare();
            player.setLooping(looping);
            player.setVolume(left, right);
            prepared = true;
        } catch (IOException ex) {
            PApplet.o("Sound " + path + " could not be opened: " + ex);
        } catch (RuntimeException ex) {
            PApplet.o("Sound " + path + " could not be opened: " + ex);
        }
    }

    /** rewind(): back to the start. */
    public void a() {
        if (prepared) {
            player.seekTo(0);
        }
    }

    /** setLooping(loop). */
    public void a(boolean loop) {
        looping = loop;
        if (prepared) {
            player.setLooping(loop);
        }
    }

    /** setVolume(left, right), each from 0 to 1. */
    public void a(float left, float right) {
        this.left = Math.max(0f, Math.min(1f, left));
        this.right = Math.max(0f, Math.min(1f, right));
        if (prepared) {
            player.setVolume(this.left, this.right);
        }
    }

    /** start(): plays from where it is. */
    public void b() {
        if (prepared) {
            player.start();
        }
    }

    /** isPlaying(). */
    public boolean c() {
        return prepared && player.isPlaying();
    }

    /** Whether a sound is loaded and ready to play. */
    public boolean d() {
        return prepared;
    }

    /** pause(). */
    public void e() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** stop(): pauses and goes back to the start. */
    public void f() {
        e();
        a();
    }

    /** release(). */
    public void g() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** getDuration() in milliseconds; 0 when nothing is loaded. */
    public int i() {
        return prepared ? player.getDuration() : 0;
    }
}
