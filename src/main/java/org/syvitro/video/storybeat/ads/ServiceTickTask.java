/*
 * When run, calls startExport('i', 810) on owner.owner, then adds 2 to ExportService.stepCounter
 * and 1.0 to ExportService.stepValue.
 */
package org.syvitro.video.storybeat.ads;

class ServiceTickTask implements Runnable {

    final ExportProgressListener owner;


    ServiceTickTask(ExportProgressListener gL) {
        owner = gL;
    }

    @Override
    public void run() {
        owner.owner.startExport('i', 810);
        ExportService.stepCounter = ExportService.stepCounter + 1;
        ExportService.stepValue = ExportService.stepValue + 1.0F;
        ExportService.stepCounter = ExportService.stepCounter + 1;

    }
}
