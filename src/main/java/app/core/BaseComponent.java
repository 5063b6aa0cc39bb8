/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on which constructor ran,
 * and offers several unrelated groups of methods that each cast the slots to the types they need.
 * With the byte-array constructor, encryptInPlace and decrypt use primary to transform data and
 * secondary to derive a fresh 32-byte MAC key per nonce, with buildMacInput framing what gets
 * authenticated. Other groups keep a set mirrored by a KeyedPool, lazily load and cache a remote
 * creator, filter and route log messages, wrap a weakly held view, drive animation transitions and
 * manage one broadcast receiver registration. A method should only be called on an instance built
 * for its group, since its casts assume that layout.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.j1_2;

import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.internal.ads.c31;
import com.google.android.gms.internal.ads.fw;
import com.google.android.gms.internal.ads.h50;
import com.google.android.gms.internal.ads.k11;
import com.google.android.gms.internal.ads.m11;
import com.google.android.gms.internal.ads.ur;
import com.google.android.gms.internal.ads.wr;
import com.google.android.gms.internal.ads.xr;
import com.google.android.gms.internal.ads.yr;
import com.onesignal.l3_2;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.AEADBadTagException;

import anim.Animation;
import anim.ValueAnim;
import checks.Checks;
import device.Handle;
import fips.FipsPolicy;
import futures.FutureCallbacks;
import logging.LogLevel;
import mac.MacUtil;
import pool.PoolEntry;
import signals.CancelSignal;
import states.StateUtils;

public abstract class BaseComponent {
    /**
     * First slot, filled by the constructors and by later calls: a tag set, a future, a creator
     * class name, a cipher, a receiver, a view reference or an operation.
     */
    public Object primary;
    /**
     * Second slot: the minimum LogLevel, a KeyedPool, a counter, a DelegateHost, the MAC-key
     * cipher, a cancel signal, an animation list or the cached remote interface.
     */
    public Object secondary;

    /**
     * Logging setup: minimum level INFO and no tag set, so logMessage accepts every tag at INFO's
     * ordinal or higher.
     */
    public BaseComponent() {
        LogLevel logLevel = LogLevel.INFO;
        this.primary = null;
        this.secondary = logLevel;
    }

    public BaseComponent(h50 adSource, Handle handle) {
        this.secondary = adSource;
        this.primary = handle;
    }

    /**
     * Mode 5 builds a future in primary with a zero counter in secondary and attaches an fw(6,
     * this) callback through ur.f. Mode 9 leaves both slots null. Any other value builds the set
     * and pool used by addItem, acquireFromPool and takeLast.
     */
    public BaseComponent(int mode) {
        if (mode != 5) {
            if (mode != 9) {
                this.primary = new HashSet();
                this.secondary = new KeyedPool(18);
                return;
            }
            return;
        }
        this.primary = new wr();
        this.secondary = new AtomicInteger(0);
        FutureCallbacks.addCallback((wr) this.primary, new fw(6, this), ur.f);
    }

    /**
     * Receiver setup: the host's context is used to register and unregister, and primary stays
     * null until registerReceiverIfNeeded creates a receiver.
     */
    public BaseComponent(DelegateHost host) {
        this.secondary = host;
    }

    /**
     * Remote-creator setup: primary holds the class name loadRemoteCreator loads, and secondary
     * stays null until the first successful load.
     */
    public BaseComponent(String creatorClassName) {
        this.primary = creatorClassName;
    }

    /**
     * Cipher setup, which fails unless FipsPolicy accepts mode 1: primary gets createKey(1, key)
     * for the b calls that transform data, and secondary gets createKey(0, key), used only to
     * derive MAC keys.
     */
    public BaseComponent(byte[] key) throws GeneralSecurityException {
        if (!FipsPolicy.isCompatible(1)) {
            throw new GeneralSecurityException("Can not use ChaCha20Poly1305 in FIPS-mode.");
        }
        this.primary = createKey(1, key);
        this.secondary = createKey(0, key);
    }

    public BaseComponent(Object first, Object second) {
        this.primary = first;
        this.secondary = second;
    }

    // MAC input: AAD and data, each zero-padded to 16 bytes, followed by both lengths.
    public static byte[] buildMacInput(byte[] aad, ByteBuffer data) {
        // Worked example: 5 bytes of AAD pad to 16 and 20 data bytes pad to 32, so the array is 16
        // + 32 + 16 = 64 bytes, ending with the lengths 5 and 20.
        int length = aad.length;
        // Masking with 15 equals taking the remainder by 16 because an array length is never
        // negative.
        int aadRemainder = length & 15;
        int aadPadded = aadRemainder == 0 ? length : (length + 16) - aadRemainder;
        int remaining = data.remaining();
        int dataRemainder = remaining % 16;
        int macDataLength = aadPadded + (dataRemainder == 0 ? remaining : (remaining + 16) - dataRemainder);
        // allocate zero-fills, so jumping ahead with position() leaves the padding bytes as zeros.
        ByteBuffer macData = ByteBuffer.allocate(macDataLength + 16).order(ByteOrder.LITTLE_ENDIAN);
        macData.put(aad);
        macData.position(aadPadded);
        // This consumes data up to its limit, so callers that reuse the buffer afterwards reset or
        // rely on its new position.
        macData.put(data);
        macData.position(macDataLength);
        // The lengths are 64-bit little-endian because of the order set on the buffer, and the AAD
        // length is the unpadded count.
        macData.putLong(length);
        macData.putLong(remaining);
        return macData.array();
    }

    public final byte[] decrypt(ByteBuffer ciphertext, byte[] nonce, byte[] aad) throws GeneralSecurityException {
        // The input is ciphertext followed by a 16-byte tag, so fewer than 16 remaining bytes
        // cannot hold a tag.
        if (ciphertext.remaining() < 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        int position = ciphertext.position();
        byte[] tag = new byte[16];
        // Reads the tag from the last 16 bytes, then restores the start and shortens the limit so
        // the MAC and the decryption see only the ciphertext.
        ciphertext.position(ciphertext.limit() - 16);
        ciphertext.get(tag);
        ciphertext.position(position);
        ciphertext.limit(ciphertext.limit() - 16);
        // A null AAD counts as empty, so the MAC input still carries an AAD length of zero.
        if (aad == null) {
            aad = new byte[0];
        }
        try {
            // The first 32 bytes of the buffer from secondary's a(0, nonce) become the MAC key, so
            // each nonce gives its own key.
            ByteBuffer keyStream = ((m11) this.secondary).a(0, nonce);
            byte[] macKey = new byte[32];
            keyStream.get(macKey);
            // MessageDigest.isEqual takes the same time wherever the bytes differ, and the tag is
            // checked before any decryption, so a bad tag never produces plaintext.
            if (!MessageDigest.isEqual(MacUtil.computeMac(macKey, buildMacInput(aad, ciphertext)), tag)) {
                throw new GeneralSecurityException("invalid MAC");
            }
        } catch (GeneralSecurityException e) {
            // Any failure while deriving the key or checking the MAC becomes an
            // AEADBadTagException, so callers see one error type.
            throw new AEADBadTagException(e.toString());
        }
        // buildMacInput consumed the ciphertext, so the start is restored before decrypting.
        ciphertext.position(position);
        m11 cipher = (m11) this.primary;
        cipher.getClass();
        // The plaintext is as long as the ciphertext without the tag, because the limit was
        // shortened above.
        ByteBuffer plaintext = ByteBuffer.allocate(ciphertext.remaining());
        cipher.b(nonce, plaintext, ciphertext);
        return plaintext.array();
    }

    public final void encryptInPlace(ByteBuffer output, byte[] nonce, byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        // Ciphertext is as long as the plaintext, and 16 more bytes are needed for the tag.
        if (output.remaining() < plaintext.length + 16) {
            throw new IllegalArgumentException("Given ByteBuffer output is too small");
        }
        // Keeps the start of the ciphertext so the MAC can be computed after b advances output.
        int position = output.position();
        m11 cipher = (m11) this.primary;
        cipher.getClass();
        if (output.remaining() < plaintext.length) {
            throw new IllegalArgumentException("Given ByteBuffer output is too small");
        }
        cipher.b(nonce, output, ByteBuffer.wrap(plaintext));
        output.position(position);
        // The MAC covers everything from the start up to 16 bytes before the limit, which is the
        // ciphertext alone when output had exactly plaintext.length + 16 bytes remaining.
        output.limit(output.limit() - 16);
        ByteBuffer keyStream = ((m11) this.secondary).a(0, nonce);
        byte[] macKey = new byte[32];
        keyStream.get(macKey);
        byte[] tag = MacUtil.computeMac(macKey, buildMacInput(aad, output));
        // buildMacInput left the position at the shortened limit, so restoring the limit lets the
        // tag fill the final 16 bytes.
        output.limit(output.limit() + 16);
        output.put(tag);
    }

    public final void addCallbacks(yr callback, xr errorCallback) {
        // Attaches both callbacks, wrapped in a c31, to the future that the mode-5 constructor
        // placed in primary.
        FutureCallbacks.addCallback((wr) this.primary, new c31(14, callback, errorCallback), ur.f);
    }

    public void addItem(Object item) {
        boolean added;
        // Only the set update holds this object's lock, and the pool put runs after the lock is
        // released.
        synchronized (this) {
            added = ((Set) this.primary).add(item);
        }
        // The set rejects duplicates, so an item already present is not put into the pool again.
        if (added) {
            ((KeyedPool) this.secondary).put(getKey(item), item);
        }
    }

    public final void applyTransition(int phase) {
        List list = (List) this.secondary;
        if (list == null) {
            return;
        }
        // Each entry is treated as a ValueAnim and counts as active when its state is 1 or it is
        // running.
        int size = ((List) this.secondary).size();
        for (int index = 0; index < size; index++) {
            Animation animation = (Animation) ((List) this.secondary).get(index);
            ValueAnim valueAnim = (ValueAnim) animation;
            boolean active = valueAnim.state == 1;
            if (valueAnim.running) {
                active = true;
            }
            if (phase == 0) {
                throw null;
            }
            // Phase 1 starts inactive animations, phase 2 jumps active ones to their end, and
            // phase 3 finishes active ones that are started, pending or delayed.
            int step = phase - 1;
            if (step == 0) {
                if (!active) {
                    animation.start();
                }
            } else if (step == 1) {
                if (active) {
                    // An animation already scheduled or pending only needs initialising; otherwise
                    // reversing is cleared and it is started forward before it is ended.
                    boolean scheduled = ((ArrayList) ValueAnim.ANIMATIONS.get()).contains(valueAnim);
                    ArrayList pending = (ArrayList) ValueAnim.PENDING.get();
                    if (scheduled || pending.contains(valueAnim)) {
                        if (!valueAnim.initialized) {
                            valueAnim.initAnimation();
                        }
                    } else {
                        valueAnim.reversing = false;
                        valueAnim.startAnimation();
                    }
                    // An odd repeat count ends at the start value.
                    if (valueAnim.repeatCount > 0 && (valueAnim.repeatCount & 1) == 1) {
                        // For example, a repeatCount of 3 gives fraction 0.0, while 2, 0 or a
                        // negative count falls through to 1.0.
                        valueAnim.setFraction(0.0f);
                    } else {
                        valueAnim.setFraction(1.0f);
                    }
                    valueAnim.finish();
                }
            } else if (step == 2 && active && (valueAnim.state != 0 || ((ArrayList) ValueAnim.PENDING.get()).contains(valueAnim)
                    || ((ArrayList) ValueAnim.DELAYED.get()).contains(valueAnim))) {
                if (valueAnim.running) {
                    ArrayList listeners = valueAnim.listeners;
                    if (listeners != null) {
                        Iterator iterator = ((ArrayList) listeners.clone()).iterator();
                        if (iterator.hasNext()) {
                            l3_2.s(iterator.next());
                            throw null;
                        }
                    }
                }
                valueAnim.finish();
            }
        }
    }

    public abstract k11 createKey(int keyType, byte[] key) throws InvalidKeyException;

    public abstract IntentFilter createIntentFilter();

    public abstract Object createRemoteInterface(IBinder binder);

    public Object acquireFromPool(int key) {
        Object pollFirst;
        KeyedPool pool = (KeyedPool) this.secondary;
        synchronized (pool) {
            // A missing group gives null; otherwise its first value is taken and the group is
            // passed to moveToFront.
            PoolEntry entry = (PoolEntry) ((SparseArray) pool.groups).get(key);
            if (entry == null) {
                pollFirst = null;
            } else {
                pollFirst = entry.values.pollFirst();
                pool.moveToFront(entry);
            }
        }
        // The set is updated outside the pool lock, and removeFromSet ignores null, so a miss
        // leaves the set alone.
        removeFromSet(pollFirst);
        return pollFirst;
    }

    public final Object takeLast() {
        Object polled;
        KeyedPool pool = (KeyedPool) this.secondary;
        synchronized (pool) {
            // Takes the last value of the group at pool.last, and a group left empty is unlinked
            // and dropped from groups so later lookups miss it.
            PoolEntry entry = (PoolEntry) pool.last;
            polled = null;
            if (entry != null) {
                polled = entry.values.pollLast();
                if (entry.values.isEmpty()) {
                    pool.unlink(entry);
                    ((SparseArray) pool.groups).remove(entry.key);
                }
            }
        }
        removeFromSet(polled);
        return polled;
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    public abstract int getCapacity();

    public final int getCount() {
        // Reads the counter that the mode-5 constructor set to zero.
        return ((AtomicInteger) this.secondary).get();
    }

    public abstract int getKey(Object item);

    public abstract ArrayList getItems();

    public final Object loadRemoteCreator(Context context) throws RemoteCreator.RemoteCreatorException {
        // secondary caches the interface, so only the first successful call looks up the package
        // and loads the class.
        if (this.secondary == null) {
            Checks.checkNotNull(context);
            int versionCode = com.google.android.gms.common.g_2.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            Context remoteContext = null;
            try {
                // A missing package is swallowed here and reported as RemoteCreatorException just
                // below.
                remoteContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException unused) {
            }
            if (remoteContext == null) {
                throw new RemoteCreator.RemoteCreatorException();
            }
            try {
                // Loads the class named in primary through the remote package's class loader,
                // builds it with its no-argument constructor and hands the IBinder to
                // createRemoteInterface.
                this.secondary = createRemoteInterface((IBinder) remoteContext.getClassLoader().loadClass((String) this.primary).newInstance());
            } catch (ClassNotFoundException e) {
                throw new RemoteCreator.RemoteCreatorException("Could not load creator class.", e);
            } catch (InstantiationException e) {
                throw new RemoteCreator.RemoteCreatorException("Could not instantiate creator.", e);
            } catch (IllegalAccessException e) {
                throw new RemoteCreator.RemoteCreatorException("Could not access creator.", e);
            }
        }
        return this.secondary;
    }

    public abstract void logDebug(String tag, String message);

    public abstract void logInfo(String tag, String message);

    public final void logMessage(LogLevel level, String tag, String message, long timestamp) {
        // A message passes when its level reaches the minimum in secondary and, if a tag set
        // exists, its ordinal is above 0 or its tag is in the set. With minimum ordinal 0 and set
        // {"net"}, ordinal 0 with tag "ui" is dropped, while ordinal 1 with "ui" passes.
        if (level.ordinal() >= ((LogLevel) this.secondary).ordinal() && (((Set) this.primary) == null || level.ordinal() > 0 || ((Set) this.primary).contains(tag))) {
            // resolveName runs only for messages that passed the filter.
            String resolved = resolveName(message);
            int ordinal = level.ordinal();
            if (ordinal == 0) {
                logVerbose(tag, resolved);
                return;
            }
            if (ordinal == 1) {
                logDebug(tag, resolved);
            } else if (ordinal == 2) {
                logInfo(tag, resolved);
            } else {
                // Ordinals above 3 have no handler and throw.
                if (ordinal != 3) {
                    throw new RuntimeException("Should not reach here!");
                }
                logWarning(tag, resolved);
            }
        }
    }

    public abstract void logVerbose(String tag, String message);

    public abstract void logWarning(String tag, String message);

    public abstract void onChanged();

    public abstract void handleEvent(Object event);

    public final void invalidateView() {
        // postInvalidate may be called from any thread; when the view is gone nothing happens.
        if (getView() != null) {
            getView().postInvalidate();
        }
    }

    public final int getViewHeight() {
        // Returns 0 when no view is held or it was collected, the same value an unmeasured view
        // reports.
        return getView() != null ? getView().getHeight() : 0;
    }

    public final int getViewWidth() {
        return getView() != null ? getView().getWidth() : 0;
    }

    public final boolean isMatchingState() {
        // True when the state derived from c.f0 equals a, or when neither is 2. So 1 against 3
        // matches, while 2 against 1 does not.
        int state = StateUtils.toState(((j1_2) this.primary).c.f0);
        int expected = ((j1_2) this.primary).a;
        return state == expected || !(state == 2 || expected == 2);
    }

    public final void releaseSession() {
        j1_2 operation = (j1_2) this.primary;
        CancelSignal signal = (CancelSignal) this.secondary;
        HashSet signals = operation.e;
        // b() runs only when this removal emptied set e, so a signal already gone, or other
        // signals still present, leave the operation alone.
        if (signals.remove(signal) && signals.isEmpty()) {
            operation.b();
        }
    }

    public final void removeFromSet(Object item) {
        if (item == null) {
            return;
        }
        // Uses the same lock as addItem so changes to the set don't interleave.
        synchronized (this) {
            ((Set) this.primary).remove(item);
        }
    }

    /**
     * Passes a new Exception to d on the future in primary, the future that addCallbacks attaches
     * to.
     */
    public final void setFailure() {
        ((wr) this.primary).d(new Exception());
    }

    public abstract String resolveName(String logStr);

    public final void unregisterReceiver() {
        BroadcastReceiver receiver = (BroadcastReceiver) this.primary;
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered; that is ignored and primary is cleared anyway, so a second call does
            // nothing.
            try {
                ((DelegateHost) this.secondary).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException unused) {
            }
            this.primary = null;
        }
    }

    public final View getView() {
        // The view may be collected at any time, so each call can return null.
        WeakReference weakReference = (WeakReference) this.primary;
        return weakReference != null ? (View) weakReference.get() : null;
    }

    public final void registerReceiverIfNeeded() {
        // unregisterReceiver clears primary, so every registration creates a new kind-0
        // ConnectivityReceiver whose onReceive calls onChanged here.
        unregisterReceiver();
        IntentFilter intentFilter = createIntentFilter();
        // A null filter, or one with no actions, leaves no receiver registered.
        if (intentFilter == null || intentFilter.countActions() == 0) {
            return;
        }
        if (((BroadcastReceiver) this.primary) == null) {
            this.primary = new ConnectivityReceiver(0, this);
        }
        ((DelegateHost) this.secondary).context.registerReceiver((BroadcastReceiver) this.primary, intentFilter);
    }
}
