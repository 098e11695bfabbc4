/*
 * Reports an error and stops an ExportService. It creates the service's broadcast Intent for
 * ExportService.actionName if missing, puts stateError under "state", broadcasts it, calls tick,
 * marks the service cancelled and calls stopSelf. Static step counters rise throughout.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Intent;

class ServiceStopTask implements Runnable {
    final ExportService service;
    ServiceStopTask(ExportService sVC) {
        service = sVC;


    }

    @Override
    public void run() {
        // The Intent stays on the service and is reused on later runs, with putExtra overwriting
        // the earlier "state" value.
        if (service.broadcastIntent == null) {
            service.broadcastIntent = new Intent(ExportService.actionName);
            ExportService.stepCounter = ExportService.stepCounter + 1;
            ExportService.stepValue = ExportService.stepValue + 1.0F;
            ExportService.stepCounter = ExportService.stepCounter + 1;
        }
        // Passes whenever the block above has run, because that block just assigned a new Intent.
        if (service.broadcastIntent != null) {
            service.broadcastIntent.putExtra("state", ExportService.stateError);
            // This block adds 10 to stepCounter and 5 to stepValue per run; with the creation
            // block the totals are 12 and 6.
            ExportService.stepCounter = ExportService.stepCounter + 1;
            ExportService.stepValue = ExportService.stepValue + 1.0F;
            ExportService.stepCounter = ExportService.stepCounter + 1;
            service.sendBroadcast(service.broadcastIntent);
            ExportService.stepCounter = ExportService.stepCounter + 1;
            ExportService.stepValue = ExportService.stepValue + 1.0F;
            ExportService.stepCounter = ExportService.stepCounter + 1;

            service.tick('k', 1076.0);
            ExportService.stepCounter = ExportService.stepCounter + 1;
            ExportService.stepValue = ExportService.stepValue + 1.0F;
            ExportService.stepCounter = ExportService.stepCounter + 1;

            // Because cancelled is set before stopSelf, it already reads true while the service
            // shuts down.
            service.cancelled = true;
            ExportService.stepCounter = ExportService.stepCounter + 1;
            ExportService.stepValue = ExportService.stepValue + 1.0F;
            ExportService.stepCounter = ExportService.stepCounter + 1;
            // Stop the service itself
            service.stopSelf();
            ExportService.stepCounter = ExportService.stepCounter + 1;
            ExportService.stepValue = ExportService.stepValue + 1.0F;
            ExportService.stepCounter = ExportService.stepCounter + 1;
        }
    }
}
