// Stand-in for androidx.databinding's ObservableArrayList (databinding-runtime is not served): an
// ArrayList that tells its OnListChangedCallbacks (databinding-common's ObservableList and
// CallbackRegistry) of the insertions of add and addAll and the removal of clear.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Only add(T), addAll(Collection) and clear notify in this stub. Indexed add and addAll, set,
 * remove and removeRange change the list without telling callbacks, whereas the databinding class
 * reports each of them.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int INSERTED = 1;
    private static final int REMOVED = 2;

    private static final CallbackRegistry.NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, int[]> NOTIFIER =
            new CallbackRegistry.NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, int[]>() {
                @Override
                public void onNotifyCallback(ObservableList.OnListChangedCallback callback, ObservableList sender, int kind, int[] range) {
                    if (kind == INSERTED) {
                        callback.onItemRangeInserted(sender, range[0], range[1]);
                    } else {
                        callback.onItemRangeRemoved(sender, range[0], range[1]);
                    }
                }
            };

    private transient CallbackRegistry<ObservableList.OnListChangedCallback, ObservableList, int[]> listeners;

    @Override
    public void addOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (listeners == null) {
            listeners = new CallbackRegistry<>(NOTIFIER);
        }
        listeners.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(ObservableList.OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notify(INSERTED, oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notify(REMOVED, 0, oldSize);
        }
    }

    private void notify(int kind, int start, int count) {
        if (listeners != null) {
            listeners.notifyCallbacks(this, kind, new int[] {start, count});
        }
    }
}
