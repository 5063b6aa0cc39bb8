/*
 * Holds a task type, an owner and two untyped values, and run() branches on the type. Type 0
 * applies an update while holding the owner's lock. Type 1 moves sender index and block files into
 * the current storage, then starts file handling and bootstrap work. Type 2 passes a lifecycle
 * event to an observer, and any other value passes a state transition. What argument and extra
 * must be depends on taskType, because each case casts them; pairing them wrongly fails with
 * ClassCastException inside run().
 */
package analytics.core;

import android.util.Log;

import com.google.android.gms.internal.ads.ak;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Runs one of several background actions, selected by the task type.
 */
public final class BackgroundTask extends BaseRunnable {
   /**
    * Selects the branch in run(); any value other than 0, 1 and 2 falls to the default transition
    * branch.
    */
   public final int taskType;
   public final TaskOwner owner;
   /**
    * Case 0 expects an UpdatePayload, while case 2 and the default case expect a StateObserver;
    * case 1 does not read it.
    */
   public final Object argument;
   /**
    * Case 0 reads this as an optional CompletionCallback, case 1 as the List given to
    * Bootstrap.register, case 2 as a LifecycleEvent and the default case as a StateTransition.
    */
   public final Object extra;

   public BackgroundTask(TaskOwner owner, Object argument, Object extra, int taskType) {
      this.taskType = taskType;
      this.owner = owner;
      this.argument = argument;
      this.extra = extra;
   }

   @Override
   public final void run() {
      switch (this.taskType) {
         case 0:
            {
               com.flurry.sdk.c_2 component = (com.flurry.sdk.c_2) this.owner;
               UpdatePayload update = (UpdatePayload) this.argument;
               Object failedResult = this.extra;
               // The lock covers both the update and the callback, and the finally block releases
               // it even if either one throws.
               component.J.lock();
               try {
                  com.flurry.sdk.c_2.j(component, update);
                  // A null callback is allowed and is skipped.
                  if (((callbacks.CompletionCallback) failedResult) != null) {
                     ((callbacks.CompletionCallback) failedResult).onComplete();
                  }
               } finally {
                  component.J.unlock();
               }

               return;
            }

         case 1:
            {
               ModuleRegistry registry = ModuleRegistry.getInstance();
               TaskKey sender = registry.senderHolder.sender;
               SenderIndex senderIndex = sender.senderIndex;
               String indexKey = senderIndex.indexKey;
               ArrayList<String> indexIds = new ArrayList<>();
               // The legacy index file name is this fixed prefix followed by the sender's index
               // key.
               File legacyIndexFile = com.facebook.imageutils.c_2.f.getFileStreamPath(".FlurrySenderIndex.info."
                     .concat(String.valueOf(indexKey)));
               legacyIndexFile.exists();
               migrate:
               {
                  // With a legacy index present, ids come from migrating it; otherwise they come
                  // from the current main index. Both paths then reach the loop below that loads
                  // block lists into memory, unless the current main file is missing as well.
                  if (legacyIndexFile.exists()) {
                     // Move blocks listed in the legacy index files into the current block storage.
                     List mainIds = senderIndex.readIndex(indexKey);
                     // With a null or empty main list nothing is migrated, but the legacy main
                     // index is still deleted below, and the load loop then has no ids to read.
                     if (mainIds != null && mainIds.size() > 0) {
                        indexIds.addAll(mainIds);
                        for (String indexId : indexIds) {
                           List blockIds = senderIndex.readIndex(indexId);
                           // An index id with no readable list is skipped, and its files are left
                           // as they are.
                           if (blockIds == null) {
                              logging.Logger.log(4, "No old file to replace");
                              continue;
                           }
                           for (String blockId : (List<String>) blockIds) {
                              util.IoUtils.prepare();
                              Objects.toString(com.facebook.imageutils.c_2.f.getFileStreamPath(".flurrydatasenderblock."
                                    .concat(String.valueOf(blockId))));
                              File blockFile = com.facebook.imageutils.c_2.f.getFileStreamPath(".flurrydatasenderblock."
                                    .concat(String.valueOf(blockId)));
                              byte[] data = null;
                              if (blockFile.exists()) {
                                 // Block file layout: unsigned short length, payload, trailing unsigned short.
                                 DataInputStream stream = null;
                                 try {
                                    stream = new DataInputStream(new FileInputStream(blockFile));
                                    // A zero length leaves data null, so the block is treated like
                                    // a failed read: a file that starts with 0x0000 is neither
                                    // copied nor deleted.
                                    int length = stream.readUnsignedShort();
                                    if (length != 0) {
                                       data = new byte[length];
                                       stream.readFully(data);
                                       stream.readUnsignedShort();
                                    }
                                 } catch (Throwable e) {
                                    // A truncated file keeps its old copy: the block is skipped.
                                    data = null;
                                    Log.getStackTraceString(e);
                                 } finally {
                                    util.IoUtils.closeQuietly(stream);
                                 }
                              }
                              if (data == null) {
                                 continue;
                              }
                              util.IoUtils.prepare();
                              Objects.toString(com.facebook.imageutils.c_2.f.getFileStreamPath(".yflurrydatasenderblock."
                                    .concat(String.valueOf(blockId))));
                              // The block is stored in the new storage before the old file is
                              // deleted, so a failure here leaves the legacy copy on disk.
                              DataBlock.blockFor(blockId).store(new DataBlock(data));
                              util.IoUtils.prepare();
                              Objects.toString(com.facebook.imageutils.c_2.f.getFileStreamPath(".flurrydatasenderblock."
                                    .concat(String.valueOf(blockId))));
                              File oldBlockFile = com.facebook.imageutils.c_2.f.getFileStreamPath(".flurrydatasenderblock."
                                    .concat(String.valueOf(blockId)));
                              if (oldBlockFile.exists()) {
                                 oldBlockFile.delete();
                              }
                           }
                           // The same block ids are written again under the current index prefix
                           // before the legacy index for this id is removed.
                           senderIndex.writeIndex(indexId, ".YFlurrySenderIndex.info.", blockIds);
                           SenderIndex.deleteIndex(indexId);
                        }
                     }
                     SenderIndex.deleteIndex(indexKey);
                  } else {
                     List mainEntries = (List) new com.google.android.gms.internal.measurement.k3_2(
                           com.facebook.imageutils.c_2.f.getFileStreamPath(SenderIndex.indexFileName(senderIndex.indexKey)),
                           indexKey, 1, new ak()).d();
                     if (mainEntries == null) {
                        logging.Logger.log(4, "New main file also not found. returning..");
                        // Leaves the labelled block, which skips the load loop; the startup steps
                        // after the block still run.
                        break migrate;
                     }
                     for (StringHolder entry : (List<StringHolder>) mainEntries) {
                        indexIds.add(entry.value);
                     }
                  }
                  for (String indexId : indexIds) {
                     List blockIds;
                     // Each index file is read while holding the senderIndex monitor.
                     synchronized (senderIndex) {
                        util.IoUtils.prepare();
                        Objects.toString(com.facebook.imageutils.c_2.f.getFileStreamPath(SenderIndex.indexFileName(indexId)));
                        List indexEntries = (List) new com.google.android.gms.internal.measurement.k3_2(
                              com.facebook.imageutils.c_2.f.getFileStreamPath(SenderIndex.indexFileName(indexId)),
                              ".YFlurrySenderIndex.info.", 1, new serializers.IndexEntrySerializer()).d();
                        // A missing index gives an empty list, and the check below keeps empty
                        // lists out of entries, so this loop adds only non-empty lists.
                        if (indexEntries == null) {
                           blockIds = Collections.emptyList();
                        } else {
                           ArrayList ids = new ArrayList();
                           for (StringHolder entry : (List<StringHolder>) indexEntries) {
                              ids.add(entry.value);
                           }
                           blockIds = ids;
                        }
                     }
                     if (blockIds != null && !blockIds.isEmpty()) {
                        senderIndex.entries.put(indexId, blockIds);
                     }
                  }
               }

               // Startup goes on whether or not migration ran: the sender is posted a type 4 task
               // and the current state's notifier is refreshed.
               sender.post(new SwitchTask(4, sender));
               ((StateProvider) registry.stateHolder.current).notifier.refresh(null);
               TaskOwner fileHandler = registry.fileHandler;
               String cacheDirectory = storage.StoragePaths.cacheDirectory();
               File[] files = new File(cacheDirectory).listFiles();
               // listFiles returns null when the cache path is missing or is not a directory, and
               // then the type 19 task is skipped; the type 18 task is queued either way.
               if (files != null) {
                  for (int i = 0; i < files.length; i++) {
                     if (files[i].isFile()) {
                        files[i].getName();
                     } else if (files[i].isDirectory()) {
                        files[i].getName();
                     }
                  }
               }
               System.out.println();
               List fileList = files != null ? Arrays.asList(files) : null;
               if (fileList != null && fileList.size() != 0) {
                  fileHandler.runAsync(new SwitchRunnable(fileHandler, 19, fileList));
               }
               fileHandler.runAsync(new SwitchRunnable(fileHandler, 18, fileHandler));
               // The list passed as extra is registered between prepare and finish.
               Bootstrap.prepare();
               StartupTasks.start();
               Bootstrap.register((List) this.extra);
               Bootstrap.finish();
               return;
            }

         // Type 2 passes the event to the observer; every other unmatched type is handled as a
         // state transition.
         case 2:
            ((StateObserver) this.argument).onEvent((LifecycleEvent) this.extra);
            break;
         default:
            ((StateObserver) this.argument).onTransition((StateTransition) this.extra);
      }
   }
}
