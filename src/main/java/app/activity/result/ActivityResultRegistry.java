/*
 * Maps string keys to randomly allocated request codes and routes incoming results to the callback
 * registered under each key. register allocates a code or reuses an existing one, stores the
 * contract and callback, and at once delivers any result parked earlier for that key.
 * onActivityResult finds the key by its code. It then either parses the result through the
 * contract for the live callback or parks the raw result in pendingParcels until a later register.
 * unregister drops the callback and any parked results. Every map is a plain HashMap with no
 * locking in this class.
 */
package app.activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class ActivityResultRegistry {
    public Random random = new Random();
    /**
     * These two maps are inverses. register adds each new code to both, and unregister removes it
     * from both.
     */
    public final Map<Integer, String> requestCodeToKey = new HashMap();
    public final Map<String, Integer> keyToRequestCode = new HashMap();
    public final Map<String, CallbackHolder> keyToCallback = new HashMap();
    /**
     * Keys listed here keep their request code through unregister, so a result that arrives later
     * can still be matched and parked.
     */
    public ArrayList<String> launchedKeys = new ArrayList<>();
    public final transient Map<String, CallbackWrapper<?>> keyToCallbackWrapper = new HashMap();
    /**
     * These typed results go to the callback as they are, with no contract parsing. pendingParcels
     * holds raw ActivityResult objects, which are parsed on delivery.
     */
    public final Map<String, Object> pendingResults = new HashMap();
    public final Bundle pendingParcels = new Bundle();

    public static class CallbackWrapper<O> {
        public final ActivityResultCallback<O> callback;
        public final ActivityResultContract<?, O> contract;

        public CallbackWrapper(ActivityResultCallback<O> callback, ActivityResultContract<?, O> contract) {
            this.callback = callback;
            this.contract = contract;
        }
    }

    public static class CallbackHolder {
    }

    /**
     * Returns false only when the code was never allocated or has been freed. Otherwise the result
     * is consumed, either by the live callback or by parking it.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String key = this.requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        this.launchedKeys.remove(key);
        CallbackWrapper wrappedCallback = this.keyToCallbackWrapper.get(key);
        if (wrappedCallback != null && wrappedCallback.callback != null) {
            wrappedCallback.callback.onActivityResult(wrappedCallback.contract.parseResult(resultCode, data));
            return true;
        }
        // With no callback, any older typed result for the key is discarded. The raw result
        // replaces one parked earlier, so only the latest is kept.
        this.pendingResults.remove(key);
        this.pendingParcels.putParcelable(key, new ActivityResult(resultCode, data));
        return true;
    }

    public final <I, O> ResultLauncher<I> register(String key, ActivityResultContract<I, O> activityResultContract, ActivityResultCallback<O> callback) {
        int requestCode;
        Integer requestCodeAllocated = this.keyToRequestCode.get(key);
        if (requestCodeAllocated == null) {
            // nextInt(2147418112) yields 0..2147418111, so codes span 65536..2147483647 without
            // overflow; for example, 0 becomes 65536. The loop draws again while the code is
            // already taken.
            int nextRandInt = this.random.nextInt(2147418112);
            while (true) {
                requestCode = nextRandInt + 65536;
                if (!this.requestCodeToKey.containsKey(Integer.valueOf(requestCode))) {
                    break;
                }
                nextRandInt = this.random.nextInt(2147418112);
            }
            this.requestCodeToKey.put(Integer.valueOf(requestCode), key);
            this.keyToRequestCode.put(key, Integer.valueOf(requestCode));
        } else {
            requestCode = requestCodeAllocated.intValue();
        }
        // Registering a key again replaces its callback and contract but keeps its existing
        // request code.
        this.keyToCallbackWrapper.put(key, new CallbackWrapper<>(callback, activityResultContract));
        if (this.pendingResults.containsKey(key)) {
            Object pendingResultValue = this.pendingResults.get(key);
            this.pendingResults.remove(key);
            // This is an unchecked cast: the stored object reaches the callback as O without any
            // type check.
            callback.onActivityResult((O) pendingResultValue);
        }
        ActivityResult pendingResult = (ActivityResult) this.pendingParcels.getParcelable(key);
        if (pendingResult != null) {
            this.pendingParcels.remove(key);
            callback.onActivityResult(activityResultContract.parseResult(pendingResult.resultCode, pendingResult.data));
        }
        return new ResultLauncher<I>() {
            @Override
            public void unregister() {
                ActivityResultRegistry.this.unregister(key);
            }
        };
    }

    /**
     * Frees the code only when the key is not in launchedKeys. A freed code can be drawn again by
     * a later register.
     */
    public final void unregister(String key) {
        if (!this.launchedKeys.contains(key)) {
            Integer requestCode = this.keyToRequestCode.remove(key);
            if (requestCode != null) {
                this.requestCodeToKey.remove(requestCode);
            }
        }
        this.keyToCallbackWrapper.remove(key);
        if (this.pendingResults.containsKey(key)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Dropping pending result for request ");
            sb.append(key);
            sb.append(": ");
            sb.append(this.pendingResults.get(key));
            Log.w("ActivityResultRegistry", sb.toString());
            this.pendingResults.remove(key);
        }
        if (this.pendingParcels.containsKey(key)) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Dropping pending result for request ");
            sb2.append(key);
            sb2.append(": ");
            sb2.append((Object) this.pendingParcels.getParcelable(key));
            Log.w("ActivityResultRegistry", sb2.toString());
            this.pendingParcels.remove(key);
        }
        CallbackHolder callbackHolder = this.keyToCallback.get(key);
        if (callbackHolder != null) {
            // Fails with a NullPointerException when an entry exists for the key
            throw null;
        }
    }
}
