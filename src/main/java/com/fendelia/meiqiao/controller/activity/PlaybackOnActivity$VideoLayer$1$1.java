package com.fendelia.meiqiao.controller.activity;

class PlaybackOnActivity$VideoLayer$1$1
    implements Runnable
{

    final PlaybackOnActivity$VideoLayer$1 progressHandler;

    PlaybackOnActivity$VideoLayer$1$1(PlaybackOnActivity$VideoLayer$1 progressHandler)
    {
        this.progressHandler = progressHandler;
    }

    /**
     * Runs on the UI thread. It reads the player position in milliseconds, moves the seek bar
     * there and shows it as mm:ss, e.g. 75000 gives "01:15". It also overwrites currentProgress,
     * which playerPause saves.
     */
    @Override
    public void run()
    {
        PlaybackOnActivity$VideoLayer layer = progressHandler.layer;
        layer.currentProgress = layer.mediaPlayer.getCurrentPosition();
        layer.seekBar.setProgress(layer.currentProgress);
        layer.tvCurrentDuration.setText(layer.hourFormatter.format(Integer.valueOf(layer.currentProgress)));
    }
}
