/*
 * Resolves the launcher activity by querying the package manager with a MAIN/LAUNCHER intent
 * limited to the app's own package, rather than naming a class, and builds whatever it finds with
 * that intent. The content server's port and key come from the port and key system properties,
 * with 8089 as the default port. Its setting is published as content.server before the activity is
 * built. After the view outline is printed, the decor view is measured and laid out at a fixed
 * 1080x1920 and drawn with native graphics, which GraphicsMode NATIVE enables, into the PNG named
 * by the screen property.
 */
package com.example.test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ContentServer;

/**
 * The start (README): the host's part only. Starts the stand-in content server, has Robolectric create
 * ApplicationClass from the manifest and launch the manifest's LAUNCHER activity, prints what the screen
 * shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(Integer.getInteger("port", 8089), System.getProperty("key", "standin"));
        System.setProperty("content.server", server.setting());
        System.out.println("Stand-in content server: " + server.setting());

        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity for the
        // package, this throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved name is not an Activity, which
        // gives buildActivity a properly typed class.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Passing the launcher intent gives the activity the same intent a real launch would
        // carry.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + type.getName() + ":");
        print(root, "  ");
        // EXACTLY specs force the tree to 1080x1920 pixels whatever its content asks for; measure
        // and layout must run before draw, or the views would be drawn at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Prints one line per view, giving its type, resource id name, the text of a TextView and its
     * visibility, then recurses into ViewGroup children with two more spaces, so nesting depth
     * shows as indentation.
     */
    private static void print(View view, String indent) {
        String id = "";
        // Views with NO_ID print no id; an id with no resource entry, such as one assigned at
        // runtime, makes getResourceEntryName throw and the raw number is printed instead.
        try {
            id = view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException unnamed) {
            id = " id=" + view.getId();
        }
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        // Visibility has three values, so anything neither VISIBLE nor GONE is INVISIBLE.
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
