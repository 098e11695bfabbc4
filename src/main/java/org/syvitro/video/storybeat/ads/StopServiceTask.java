/*
 * Sends a broadcast carrying the stateStart extra from the ExportService, then calls tick, marks
 * the service cancelled and stops it.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;

class StopServiceTask implements Runnable {
    final ExportService owner;

    StopServiceTask(ExportService service) {
        this.owner = service;
    }

    @Override
    public void run() {
        // Builds the intent once, using the service's action name. Later runs reuse it and
        // overwrite its state extra.
        if (this.owner.broadcastIntent == null) {
            this.owner.broadcastIntent = new Intent(ExportService.actionName);
        }

        if (this.owner.broadcastIntent != null) {
            this.owner.broadcastIntent.putExtra("state", ExportService.stateStart);
            this.owner.sendBroadcast(this.owner.broadcastIntent);
            this.owner.tick('k', 1076.0D);
            // cancelled is set before stopSelf.
            this.owner.cancelled = true;
            this.owner.stopSelf();
        }

    }
}
