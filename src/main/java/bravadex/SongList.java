/*
 * Supplies the song names to show: the names MusicPlayer returns when its store opens, otherwise
 * the built-in list, which is also returned if any exception is thrown.
 */
package bravadex;

import unnamed.MusicPlayer;

public final class SongList {
    private String[] songNames;

    public SongList() {
        this.songNames = new String[]{"Fly Up", "Canon Rock", "c\u00f3 nhu c\u1ea7u v\u1ec1 sao", "b\u01b0\u1edbm", "tuy\u1ebft R\u01a1i cu\u1ed9c phi\u00eau l\u01b0u", "Para Para", "Y\u00eau b\u1ea5t t\u1eadn"};
    }

    public final String[] getSongNames() {
        try {
            String[] names = this.songNames;
            if (MusicPlayer.open()) {
                names = MusicPlayer.getTrackNames();
                MusicPlayer.close();
            }
            return names;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return this.songNames;
        }
    }
}
