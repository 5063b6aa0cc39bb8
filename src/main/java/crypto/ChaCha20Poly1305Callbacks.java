/*
 * Seven shared instances of one stateless class serve several unrelated callback interfaces; the
 * instances differ only by identity. The main logic is key parsing in l. It checks the type URL,
 * parses the serialized key and requires version 0. It then maps the output prefix type to a
 * variant and builds the result from the variant, the key bytes and one more field of the key
 * data. The other members return a long flag value, look up a constructor by reflection, wrap JSON
 * in a new object, forward a call, and copy a bitmap in grayscale.
 */
package crypto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.google.android.gms.internal.ads.a11;
import com.google.android.gms.internal.ads.b31;
import com.google.android.gms.internal.ads.b91;
import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.ch0;
import com.google.android.gms.internal.ads.d11;
import com.google.android.gms.internal.ads.d31;
import com.google.android.gms.internal.ads.f_2;
import com.google.android.gms.internal.ads.go;
import com.google.android.gms.internal.ads.h30;
import com.google.android.gms.internal.ads.j21;
import com.google.android.gms.internal.ads.o51;
import com.google.android.gms.internal.ads.u21;
import com.google.android.gms.internal.ads.w00;
import com.google.android.gms.internal.ads.xj;
import com.google.android.gms.internal.ads.z01;
import com.google.android.gms.internal.ads.zzgsp;
import com.google.android.gms.internal.measurement.c7_2;
import com.google.android.gms.internal.measurement.e7_2;

import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;
import java.util.List;

import org.json.JSONObject;

import app.core.AppBar;
import app.measurement.FlagRegistry;
import app.measurement.ValueProvider;

import enums.Ordinals;

import keys.PrefixTypeNames;

public final class ChaCha20Poly1305Callbacks implements b_2, h30, xj, j21, ValueProvider {
    public static final ChaCha20Poly1305Callbacks FIRST = new ChaCha20Poly1305Callbacks();
    public static final ChaCha20Poly1305Callbacks SECOND = new ChaCha20Poly1305Callbacks();
    public static final ChaCha20Poly1305Callbacks THIRD = new ChaCha20Poly1305Callbacks();
    public static final ChaCha20Poly1305Callbacks FOURTH = new ChaCha20Poly1305Callbacks();
    public static final ChaCha20Poly1305Callbacks FIFTH = new ChaCha20Poly1305Callbacks();
    public static final ChaCha20Poly1305Callbacks SIXTH = new ChaCha20Poly1305Callbacks();
    public static final ChaCha20Poly1305Callbacks SEVENTH = new ChaCha20Poly1305Callbacks();

    // Draws source into target in grayscale.
    public static void desaturateInto(Bitmap source, Bitmap target) {
        // The density is copied first so that drawBitmap doesn't rescale the pixels when the two
        // bitmaps' densities differ. The canvas is detached from target after drawing.
        target.setDensity(source.getDensity());
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 keeps alpha and brightness but removes hue, so every pixel comes out gray.
        cm.setSaturation(0.0f);
        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        p2.setFilterBitmap(true);
        p2.setColorFilter(new ColorMatrixColorFilter(cm));
        Canvas c2 = new Canvas(target);
        c2.drawBitmap(source, 0.0f, 0.0f, p2);
        c2.setBitmap(null);
    }

    @Override
    public AppBar l(d31 keyData) throws GeneralSecurityException {
        a11 variant;
        u21 ignored = d11.a;
        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException, so
        // callers catching only the checked exception won't see it.
        if (!((b31) keyData).A.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
        }
        try {
            // A parse failure in the serialized bytes raises zzgsp, which the catch below turns
            // into GeneralSecurityException with a generic message.
            o51 protoKey = o51.y(((b31) keyData).C, b91.b);
            if (protoKey.v() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // Output prefix types 1 to 4 each map to a variant. Any other value throws and names
            // the type in the message.
            switch (Ordinals.ordinal(((b31) keyData).E)) {
                case 1:
                    variant = a11.b;
                    break;
                case 2:
                    variant = a11.c;
                    break;
                case 3:
                    variant = a11.d;
                    break;
                case 4:
                    variant = a11.c;
                    break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + PrefixTypeNames.nameOf(((b31) keyData).E));
            }
            return z01.S(variant, ch0.m(protoKey.z().d()), ((b31) keyData).F);
        } catch (zzgsp e) {
            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
        }
    }

    @Override
    public Object get() {
        // Returns the flag's value unboxed to a long, then boxed again as the Object result.
        List flags = FlagRegistry.flags;
        ((e7_2) c7_2.B.a_4()).getClass();
        return ((Long) e7_2.L.b()).longValue();
    }

    @Override
    public Constructor a() throws ClassNotFoundException, NoSuchMethodException {
        // The class is loaded by name at call time, so ClassNotFoundException is thrown when it
        // isn't on the classpath. asSubclass throws ClassCastException when it doesn't extend f_2,
        // and NoSuchMethodException comes from a missing public no-arg constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(f_2.class).getConstructor();
    }

    @Override
    public Object e(JSONObject jsonObject) {
        return new go(jsonObject);
    }

    @Override
    public void g(Object obj) {
        ((w00) obj).b();
    }
}
