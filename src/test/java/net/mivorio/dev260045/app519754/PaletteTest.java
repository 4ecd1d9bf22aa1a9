/*
 * Checks that PaletteTarget asks Glide for the image at its original size and passes the loaded
 * palette to its listener. Also checks that SerializablePalette can be written with Java
 * serialization and keeps a static map of fourteen swatch keys.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    @Test
    public void paletteTargetHandsTheLoadedPaletteToItsListenerAtOriginalSize() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Any solid bitmap gives a palette, and only the object's identity is checked afterwards.
        bitmap.eraseColor(Color.RED);
        Palette palette = Palette.from(bitmap).generate();
        final Palette[] received = new Palette[1];
        final int[] size = new int[2];

        PaletteTarget target = new PaletteTarget(new PaletteListener() {
            @Override
            public void onPaletteReady(Palette ready) {
                received[0] = ready;
            }
        });
        // The size assertions below require getSize to call back before it returns.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        // The transition argument is null because no animation applies to a palette.
        target.onResourceReady(palette, null);

        assertSame(palette, received[0]);
        assertEquals(Target.SIZE_ORIGINAL, size[0]);
        assertEquals(Target.SIZE_ORIGINAL, size[1]);
        // With no listener the palette is dropped.
        new PaletteTarget(null).onResourceReady(palette, null);
    }

    @Test
    public void serializablePaletteIndexesSixBuiltInAndEightCustomTargetsAndSerializes() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // writeObject throws NotSerializableException if the object, or any field it writes,
        // cannot be serialized. The bytes themselves are thrown away.
        new ObjectOutputStream(new ByteArrayOutputStream())
                .writeObject(new SerializablePalette(Palette.from(bitmap).generate()));
        // The private static map is read by reflection, and get(null) works only because the field
        // is static.
        Field field = SerializablePalette.class.getDeclaredField("swatchByKey");
        field.setAccessible(true);
        // Fourteen is six built-in targets plus eight custom ones, one key each.
        assertEquals(14, ((Map<?, ?>) field.get(null)).size());
    }
}
