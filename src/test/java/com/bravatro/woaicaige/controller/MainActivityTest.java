/*
 * Runs the app to its first screen and checks that the remembered config's multiAdDistance is 6.
 * It also checks that the visible texts end with the six bottom-bar labels and prints them. It
 * then renders the decor view into a bitmap and saves it as target/start.png.
 */
package com.bravatro.woaicaige.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bravatro.woaicaige.AppRun;
import com.bravatro.woaicaige.remote.model.VmConf;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): prints the first screen's texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppRun {

    @Test
    public void start() throws Exception {
        assertEquals(6, VmConf.rememberedNN().multiAdDistance);
        View screen = activity.getWindow().getDecorView();
        String texts = texts(screen);
        System.out.println("first screen: " + texts);
        assertTrue(texts.endsWith("猜歌 | 任务 | 抽奖 | 收益 | 赚钱 | 我的"));
        // Native graphics mode makes draw() produce real pixels for the PNG. The bitmap takes the
        // decor view's laid-out size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
