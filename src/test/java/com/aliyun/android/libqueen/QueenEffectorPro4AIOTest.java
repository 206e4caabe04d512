/*
 * Robolectric tests of QueenEffectorPro4AIO's fallback and re-initialisation. The first swaps a
 * fresh, never-initialised QueenMaterial into the singleton holder through reflection so engine
 * construction fails, then checks that both processing calls return the input texture id
 * unchanged. The second initialises materials, runs a frame, releases and re-initialises, and
 * expects the output texture to be set up again.
 */
package com.aliyun.android.libqueen;

import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueenEffectorPro4AIOTest {

    @Test
    public void anEngineThatFailsToBuildPassesFramesThrough() throws Exception {
        // Materials that were never initialised make the engine's construction throw.
        Field holder = Class.forName(QueenMaterial.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        // The private constructor yields a QueenMaterial whose init was never called.
        Constructor<QueenMaterial> constructor = QueenMaterial.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        holder.setAccessible(true);
        // The field is static, so the target object is null; this replaces the instance the holder
        // hands out.
        holder.set(null, constructor.newInstance());
        QueenEffectorPro4AIO effector = new QueenEffectorPro4AIO();
        effector.init(RuntimeEnvironment.getApplication(), 0);
        // Texture id 5 comes back as the result, so frames pass through untouched when no engine
        // exists.
        assertEquals(5, effector.onProcessTexture(5, false, 64, 48, 5, 0));
        // The buffer matches 32 by 24 pixels at 4 bytes each, 3072 bytes.
        assertEquals(5, effector.onProcessTextureAndBuffer(5, false, 64, 48, 32, 24, new byte[32 * 24 * 4], 0));
    }

    @Test
    public void releaseThenInitSetsTheSameInputUpAgain() throws Exception {
        // Materials are initialised here so the engine can be built, unlike in the fallback test.
        QueenMaterial.getInstance().init(RuntimeEnvironment.getApplication());
        QueenEffectorPro4AIO effector = new QueenEffectorPro4AIO();
        effector.init(RuntimeEnvironment.getApplication(), 0);
        effector.onProcessTexture(5, false, 64, 48, 5, 0);
        // release followed by init on the same effector must rebuild its state for the next frame.
        effector.release();
        effector.init(RuntimeEnvironment.getApplication(), 0);
        effector.onProcessTexture(5, false, 64, 48, 5, 0);
        Field out = QueenEffectorPro4AIO.class.getDeclaredField("mOutTexture2D");
        out.setAccessible(true);
        // A non-null mOutTexture2D after the second frame shows the output texture was created
        // again after release.
        assertNotNull(out.get(effector));
    }
}
