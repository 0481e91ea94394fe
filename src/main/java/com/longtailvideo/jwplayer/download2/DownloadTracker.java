/*
 * Keeps an in-memory map of every download the DownloadManager knows about, keyed by request id.
 * The constructor registers the tracker as a listener and then reads all downloads already stored
 * in the manager's index. After that, change events add or replace an entry, and removal events
 * delete it. The remaining listener callbacks only defer to the interface defaults.
 */
package com.longtailvideo.jwplayer.download2;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;

import java.io.IOException;
import java.util.HashMap;

public final class DownloadTracker implements DownloadManager.Listener {
   /**
    * Manager whose events feed the map; the constructor subscribes to it.
    */
   public final DownloadManager manager;
   /**
    * Latest Download snapshot per request id; a plain HashMap with no locking of its own.
    */
   public final HashMap<String, Download> downloadsById;

   @Override
   public final void onDownloadChanged(
           DownloadManager downloadManager,
           Download download, Exception finalException) {
      // put replaces any older snapshot with the same id, so each id holds its most recent state.
      this.downloadsById.put(download.request.id, download);
   }

   @Override
   public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
      this.downloadsById.remove(download.request.id);
   }

   /**
    * This and the following overrides add nothing beyond the interface defaults.
    */
   @Override
   public void onDownloadsPausedChanged(DownloadManager manager, boolean downloadsPaused) {
      DownloadManager.Listener.super.onDownloadsPausedChanged(manager, downloadsPaused);
   }

   @Override
   public void onIdle(DownloadManager manager) {
      DownloadManager.Listener.super.onIdle(manager);
   }

   @Override
   public void onInitialized(DownloadManager manager) {
      DownloadManager.Listener.super.onInitialized(manager);
   }

   @Override
   public void onRequirementsStateChanged(DownloadManager manager, Requirements requirements, int notMetRequirements) {
      DownloadManager.Listener.super.onRequirementsStateChanged(manager, requirements, notMetRequirements);
   }

   @Override
   public void onWaitingForRequirementsChanged(DownloadManager manager, boolean waitingForRequirements) {
      DownloadManager.Listener.super.onWaitingForRequirementsChanged(manager, waitingForRequirements);
   }

   /**
    * Registers with the manager before reading the index, so changes reported from this point on
    * also reach the map.
    */
   public DownloadTracker(DownloadManager manager) {
      this.manager = manager;
      this.downloadsById = new HashMap<>();
      manager.addListener(this);

      // Load the downloads already stored in the index
      try {
         // Asks the index for all stored downloads; if this or the reading throws IOException, the
         // map keeps whatever was loaded and construction still completes.
         DownloadCursor c = manager.getDownloadIndex().getDownloads();
         Throwable primaryError = null;

         try {
            // Each row is keyed by request id, so a row replaces any entry already stored under
            // that id.
            while(c.moveToNext()) {
               Download download = c.getDownload();
               this.downloadsById.put(download.request.id, download);
            }
         } catch (Throwable error) {
            primaryError = error;
            throw error;
         } finally {
            if (c != null) {
               // Expanded try-with-resources: if iteration failed, a failure while closing is
               // attached as suppressed to the first error instead of replacing it.
               if (primaryError != null) {
                  try {
                     c.close();
                  } catch (Throwable closeError) {
                     primaryError.addSuppressed(closeError);
                  }
               } else {
                  c.close();
               }
            }

         }
      } catch (IOException ignore) {
      }

   }
}
