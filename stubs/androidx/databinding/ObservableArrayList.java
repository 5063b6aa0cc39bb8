// Stand-in for androidx.databinding's ObservableArrayList (databinding-runtime is not served): an
// ArrayList that tells its OnListChangedCallbacks (databinding-common's ObservableList and
// CallbackRegistry) of every insertion, removal and replacement; bulk changes as onChanged.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int CHANGED = 0;
    private static final int INSERTED = 1;
    private static final int REMOVED = 2;
    private static final int ALL = 3;

    private static final CallbackRegistry.NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, int[]> NOTIFIER =
            new CallbackRegistry.NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, int[]>() {
                @Override
                public void onNotifyCallback(ObservableList.OnListChangedCallback callback, ObservableList sender, int kind, int[] range) {
                    switch (kind) {
                        case CHANGED:
                            callback.onItemRangeChanged(sender, range[0], range[1]);
                            break;
                        case INSERTED:
                            callback.onItemRangeInserted(sender, range[0], range[1]);
                            break;
                        case REMOVED:
                            callback.onItemRangeRemoved(sender, range[0], range[1]);
                            break;
                        default:
                            callback.onChanged(sender);
                            break;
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
    public void add(int index, T object) {
        super.add(index, object);
        notify(INSERTED, index, 1);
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
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notify(INSERTED, index, collection.size());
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

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notify(REMOVED, index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        notify(CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(REMOVED, fromIndex, toIndex - fromIndex);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return changedAll(super.removeAll(collection));
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return changedAll(super.retainAll(collection));
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        return changedAll(super.removeIf(filter));
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        super.replaceAll(operator);
        changedAll(true);
    }

    @Override
    public void sort(Comparator<? super T> comparator) {
        super.sort(comparator);
        changedAll(true);
    }

    /** Changes spread over the list are told as one onChanged. */
    private boolean changedAll(boolean changed) {
        if (changed) {
            notify(ALL, 0, 0);
        }
        return changed;
    }

    private void notify(int kind, int start, int count) {
        if (listeners != null) {
            listeners.notifyCallbacks(this, kind, new int[] {start, count});
        }
    }
}
