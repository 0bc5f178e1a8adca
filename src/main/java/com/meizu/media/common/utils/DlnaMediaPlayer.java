/*
 * Extends the platform MediaPlayer so the same calls either drive local playback or control a
 * remote UPnP/DLNA renderer, chosen by whether deviceUdn is null. In remote mode each player call
 * becomes a UPnP action (AVTransport SetAVTransportURI, Play, Pause, Stop, Seek or
 * GetTransportInfo, or RenderingControl SetVolume), sent through invokeService to the shared
 * IDlnaService for device deviceUdn. setDlnaDataSource comes first. Its prepareDlna step settles
 * MIME type, size and title, turns the source into a URL the renderer can fetch, builds DIDL-Lite
 * metadata and resets the position and state fields; its callback then fires the prepared listener
 * or replays Play. Listeners are kept in fields so remote callbacks can reach them, and failed
 * actions end in handleUpnpError, which drops the device and reports through the error listener.
 */
package com.meizu.media.common.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.media.common.service.DlnaCallback;
import com.meizu.media.common.service.DlnaService;
import com.meizu.media.common.service.IDlnaService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DlnaMediaPlayer extends MediaPlayer{
    /**
     * Maps the first five characters of a MIME type to a UPnP item class for the upnp:class
     * element; buildDidlMetadata looks it up with mime.substring(0, 5), so "video/mp4" yields
     * "object.item.videoItem".
     */
    private static Map<String, String> upnpClassByType = new HashMap<String, String>() {{
            put ("video", "object.item.videoItem");
            put ("audio", "object.item.audioItem.musicTrack");
            put ("image", "object.item.imageItem.photo");
        }
    };

    /**
     * Lower-case file extensions to MIME types, used by prepareDlna when the caller gives no MIME
     * type or gives a bare extension instead; lookups lower-case the key first, so "MP4" still
     * finds "video/mp4".
     */
    private static Map<String, String> mimeTypeByExtension = new HashMap<String, String>() {{
            put ("asf",  "video/x-ms-asf");
            put ("avc",  "video/avi");
            put ("avi",  "video/avi");
            put ("dv",   "video/x-dv");
            put ("divx", "video/avi");
            put ("wmv",  "video/x-ms-wmv");
            put ("mjpg", "video/x-motion-jpeg");
            put ("mjpeg", "video/x-motion-jpeg");
            put ("mpeg", "video/mpeg");
            put ("mpg",  "video/mpeg");
            put ("mpe",  "video/mpeg");
            put ("mp2p", "video/mp2p");
            put ("vob",  "video/mp2p");
            put ("mp2t", "video/mp2t");
            put ("m1v",  "video/mpeg");
            put ("m2v",  "video/mpeg2");
            put ("mpg2", "video/mpeg2");
            put ("mpeg2", "video/mpeg2");
            put ("mp4",  "video/mp4");
            put ("m4v",  "video/mp4");
            put ("m4p",  "video/mp4");
            put ("mp4ps", "video/x-nerodigital-ps");
            put ("ts",   "video/mpeg2");
            put ("ogm",  "video/mpeg");
            put ("mkv",  "video/mpeg");
            put ("rmvb",  "video/mpeg");
            put ("mov",  "video/quicktime");
            put ("hdmov", "video/quicktime");
            put ("qt",   "video/quicktime");
            put ("bin",  "video/mpeg2");
            put ("iso",  "video/mpeg2");
            put ("flv",  "video/flv");
            put ("3gp",  "video/3gpp");
            put ("aac",  "audio/x-aac");
            put ("ac3",  "audio/x-ac3");
            put ("aif",  "audio/aiff");
            put ("aiff", "audio/aiff");
            put ("at3p", "audio/x-atrac3");
            put ("au",   "audio/basic");
            put ("snd",  "audio/basic");
            put ("dts",  "audio/x-dts");
            put ("rmi",  "audio/midi");
            put ("mid",  "audio/midi");
            put ("mp1",  "audio/mp1");
            put ("mp2",  "audio/mp2");
            put ("mp3",  "audio/mpeg");
            put ("m4a",  "audio/mp4");
            put ("ogg",  "audio/x-ogg");
            put ("wav",  "audio/wav");
            put ("pcm",  "audio/l16");
            put ("lpcm", "audio/l16");
            put ("l16",  "audio/l16");
            put ("wma",  "audio/x-ms-wma");
            put ("mka",  "audio/mpeg");
            put ("ra",   "audio/x-pn-realaudio");
            put ("rm",   "audio/x-pn-realaudio");
            put ("ram",  "audio/x-pn-realaudio");
            put ("flac",  "audio/flac");
            put ("ape",  "audio/ape");
            put ("bmp",  "image/bmp");
            put ("ico",  "image/x-icon");
            put ("gif",  "image/gif");
            put ("jpeg", "image/jpeg");
            put ("jpg",  "image/jpeg");
            put ("jpe",  "image/jpeg");
            put ("pcd",  "image/x-ms-bmp");
            put ("png",  "image/png");
            put ("pnm",  "image/x-portable-anymap");
            put ("ppm",  "image/x-portable-pixmap");
            put ("qti",  "image/x-quicktime");
            put ("qtf",  "image/x-quicktime");
            put ("qtif", "image/x-quicktime");
            put ("tif",  "image/tiff");
            put ("tiff", "image/tiff");
        }
    };

    /**
     * Consulted instead of the general table when mediaType is 2; "3gp" becomes "audio/3gpp"
     * rather than "video/3gpp", and extensions absent here, such as "mp4", give no MIME type in
     * that mode.
     */
    private static Map<String, String> audioMimeTypeByExtension = new HashMap<String, String>() {{
            put ("3gp",  "audio/3gpp");
            put ("aac",  "audio/x-aac");
            put ("ac3",  "audio/x-ac3");
            put ("aif",  "audio/aiff");
            put ("aiff", "audio/aiff");
            put ("at3p", "audio/x-atrac3");
            put ("au",   "audio/basic");
            put ("snd",  "audio/basic");
            put ("dts",  "audio/x-dts");
            put ("rmi",  "audio/midi");
            put ("mid",  "audio/midi");
            put ("mp1",  "audio/mp1");
            put ("mp2",  "audio/mp2");
            put ("mp3",  "audio/mpeg");
            put ("m4a",  "audio/mp4");
            put ("ogg",  "audio/x-ogg");
            put ("wav",  "audio/wav");
            put ("pcm",  "audio/l16");
            put ("lpcm", "audio/l16");
            put ("l16",  "audio/l16");
            put ("wma",  "audio/x-ms-wma");
            put ("mka",  "audio/mpeg");
            put ("ra",   "audio/x-pn-realaudio");
            put ("rm",   "audio/x-pn-realaudio");
            put ("ram",  "audio/x-pn-realaudio");
            put ("flac",  "audio/flac");
            put ("ape",  "audio/ape");
        }
    };

    /**
     * Selects the mode for every overridden method: null means plain MediaPlayer behaviour,
     * otherwise it is the UDN passed to each callAction and removed from the service after a
     * failed action.
     */
    protected String deviceUdn;

    private DlnaCallback controlCallback;
    /**
     * Kept in both modes because remote results arrive through DlnaCallback objects rather than
     * the superclass; the callbacks in setDlnaDataSource, seekRemote and handleUpnpError read
     * these fields.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;

    /**
     * Holds only the MIME type prepareDlna derived itself; it stays null when the caller's
     * metadata already held a value containing a slash.
     */
    private String mimeType;
    private String dataSourceUrl;
    private String uriSent;
    private int mediaType;
    private int volume;

    /**
     * Seek target in milliseconds requested before the renderer reached Playing or Paused; -1
     * means none, and getCurrentPosition reports it while set.
     */
    private long pendingSeekPosition;
    /**
     * Millisecond position of the last acknowledged remote seek, truncated to whole seconds, or -1
     * after a new source.
     */
    private long lastSeekPosition;
    private int basePosition;
    /**
     * Wall-clock time of the last Play request or successful seek.
     */
    private long lastPlayTimeMillis;
    private int duration;

    private boolean playing;
    private boolean stopped;
    /**
     * When true, the next SetAVTransportURI callback sends Play instead of calling onPrepared;
     * that callback clears it whatever the result.
     */
    private boolean needsReplay;
    private boolean playRequested;
    
    /**
     * Bound to the main looper, so errors detected in invokeService are handled on the main thread
     * and the position-update message is queued there.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int transportState;
    /**
     * UPnP transport state codes as named by getStateName: 1 No Media, 2 Stopped, 4 Transitioning,
     * 8 Playing, 16 Paused; prepareDlna resets it to 1.
     */
    private int playbackState;
    private DlnaCallback transportInfoCallback;

    @Override
    public int getCurrentPosition() {
        if(deviceUdn == null)
            return super.getCurrentPosition();
        if(pendingSeekPosition >= 0)
            return (int)pendingSeekPosition;
        return basePosition;
    }

    @Override
    public int getDuration() {
        // Remotely returns the cached duration, which prepareDlna resets to 0.
        if(deviceUdn == null)
            return super.getDuration();
        return duration;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        if(deviceUdn == null)
            super.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if(deviceUdn == null)
            super.prepareAsync();
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if(deviceUdn == null)
            super.setDataSource(url);
        else
            setDlnaDataSource(url, null);
    }

    @Override
    public boolean isPlaying() {
        if(deviceUdn == null)
            return super.isPlaying();
        return checkPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        // Remotely, dlnaPause skips the call while the renderer already reports Paused.
        if(deviceUdn == null)
            super.pause();
        else
            dlnaPause();
    }

    @Override
    public void reset() {
        if(deviceUdn == null)
            super.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if(deviceUdn == null)
            super.setVolume(leftVolume, rightVolume);
        else
            dlnaSetVolume((leftVolume + rightVolume) / 2F);
    }

    @Override
    public void start() throws IllegalStateException {
        if(deviceUdn == null)
            super.start();
        else
            dlnaPlay(controlCallback);
    }

    @Override
    public void stop() throws IllegalStateException {
        if(deviceUdn == null)
            super.stop();
        else
            invokeService("AVTransport", "Stop", new String[] {
                "InstanceID", "0"
            }, controlCallback);
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        if(deviceUdn == null)
            super.seekTo(msec);
        else
            dlnaSeek(msec);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if(deviceUdn == null)
            super.setOnCompletionListener(listener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        if(deviceUdn == null)
            super.setOnPreparedListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        if(deviceUdn == null)
            super.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        if(deviceUdn == null)
            super.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
        if(deviceUdn == null)
            super.setOnInfoListener(listener);
    }

    /**
     * Records the url before branching; in remote mode the callback starts position polling and
     * then either replays Play or reports prepared.
     */
    public void setDlnaDataSource(String url, Map<String,String> metadata) throws IOException,
        IllegalArgumentException, SecurityException, IllegalStateException {
        dataSourceUrl = url;
        if(deviceUdn == null) {
            super.setDataSource(url);
        }
        else {
            prepareDlna(url, new DlnaCallback.DlnaCallbackStub() {
                @Override
                public void onDeviceEvent(int ret, String level, Map data) {
                       // A zero result counts as success only with a prepared listener set; zero
                       // without one goes to handleUpnpError, which ignores 0, so no polling
                       // starts.
                       if(ret == 0 && preparedListener != null) {
                           schedulePositionUpdate();
                           // On the replay path the prepared listener is not called; only Play is
                           // re-sent with the control callback.
                           if(needsReplay) {
                               //redo dlnaplay.
                               try {
                                   dlnaPlay(controlCallback);
                               }
                               catch(Exception ex) {
                                   Log.e("DlnaMediaPlayer", "replay dlnaPlay failed");
                               }
                           }
                           else {
                               preparedListener.onPrepared(DlnaMediaPlayer.this);
                           }
                       }
                       else
                           handleUpnpError(ret);
                       // Cleared after both success and failure, so one replay request affects a
                       // single prepare.
                       needsReplay = false;
                }
            }, metadata);
        }
    }

    /**
     * Returns true only when the service exists and callAction returns 0; the action's later
     * result reaches the callback, not this return value.
     */
    private final boolean invokeService(String service, String method, String[] args, DlnaCallback callback) {
        IDlnaService intf = DlnaService.getService();
        boolean ret;
        if(intf == null)
        {
            Log.e("DlnaMediaPlayer", "service not ready !");
            ret = false;
            return ret;
        }
        try {
            final int r = intf.callAction(deviceUdn, service, method, args, callback);
            if(r == 0) {
                ret = true;
                return ret;
            }
            // A nonzero immediate status is handed to handleUpnpError through the main-thread
            // handler, while an exception is only logged and reaches no listener.
            handler.post( new Runnable() {
                @Override
                public void run() {
                    handleUpnpError(r);
                }
            } );
        }
        catch(Exception ex) {
            Log.e("DlnaMediaPlayer", "dlna service call FAILED !");
        }
        ret = false;
        return ret;
    }

    /**
     * Null, empty and "<unknown>" give null so callers omit the element; "&" is replaced first so
     * the entities added after it are not escaped again, e.g. Tom & "Jo" becomes Tom &amp;
     * &quot;Jo&quot;.
     */
    private String escapeXml(String s) {
        if(s == null || s.length() <= 0 || "<unknown>".equals(s))
            s = null;
        else
            s = s.replaceAll("\\&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
        return s;
    }

    private String getUrlPath(String url) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile( "http://[^/]*(/[^\\.]*)" );
        java.util.regex.Matcher m = p.matcher(url);
        if(m.find())
            url = m.group(1);
        else
            url = "/";
        return url;
    }

    /**
     * "/music/song" gives "/music"; "/song" has its slash at index 0 and gives "/", as does a
     * string without a slash.
     */
    private String getParentPath(String path) {
        int i = path.lastIndexOf("/");
        if(i > 0) {
            path = path.substring(0, i);
        }
        else {
            path = "/";
        }
        return path;
    }

    /**
     * Searches the whole string, not just the last path segment; "/x/a.mp3" gives "mp3", while no
     * dot or a dot only at index 0 gives null.
     */
    private String getFileExtension(String url) {
        String ext = null;
        int index = url.lastIndexOf(".");
        if(index > 0) {
            ext = url.substring(index + 1, url.length());
        }
        return ext;
    }

    /**
     * Builds a one-item DIDL-Lite document whose item id is the URL path and parentID that path's
     * parent; optional elements appear only when their key exists and escapes to non-null.
     */
    private String buildDidlMetadata(String url, Map<String,String> metadata) {
        String mime;
        if(metadata.containsKey("mimetype")) {
            mime = metadata.get("mimetype");
        }
        else {
            mime = "audio/mpeg";
        }
        // The class comes from the MIME prefix, so "audio/mpeg" selects
        // "object.item.audioItem.musicTrack".
        String route = upnpClassByType.get(mime.substring(0, 5));
        // Without a size key the res element still carries an empty size attribute.
        String size = "";
        if(metadata.containsKey("size")) {
            size = metadata.get("size");
        }
        String id = getUrlPath(url);
        String s = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" xmlns:sec=\"http://www.sec.co.kr/\">" +
					"<item id=\"" + id + "\" parentID=\"" + getParentPath(id) +"\" restricted=\"0\">" +
					"<upnp:class>" + route + "</upnp:class>" ;
        if(metadata.containsKey("title")) {
            String title = escapeXml(metadata.get("title"));
            if(title != null) {
                s += "<dc:title>" + title + "</dc:title>";
            }
        }
        if(metadata.containsKey("album")) {
            String album = escapeXml(metadata.get("album"));
            if(album != null) {
                s += "<upnp:album>" + album + "</upnp:album>";
            }
        }
        if(metadata.containsKey("albumArtURI")) {
            String albumArtUri = escapeXml(metadata.get("albumArtURI"));
            if(albumArtUri != null) {
                s += "<upnp:albumArtURI>" + albumArtUri + "</upnp:albumArtURI>";
            }
        }
        if(metadata.containsKey("artist")) {
            String artist = escapeXml(metadata.get("artist"));
            if(artist != null) {
                s += "<dc:creator>" + artist + "</dc:creator>";
                s += "<upnp:artist>" + artist + "</upnp:artist>";
            }
        }

        // The res element carries the chosen MIME type inside its protocolInfo string; the other
        // protocolInfo fields are fixed for every item.
        s += "<res protocolInfo=\"http-get:*:" + mime + ":*;DLNA.ORG_OP=11;DLNA.ORG_FLAGS=01700000000000000000000000000000\"";
        s += " size=\"" + size + "\"";
        if(metadata.containsKey("duration")) {
            // Duration must be numeric milliseconds, otherwise Long.parseLong throws; 3725450
            // gives 3725 s and "01:02:05.450", with hours taken modulo 10.
            long millis = Long.parseLong(metadata.get("duration"));
            long seconds = millis / 1000L;
            s += String.format(" %s=\"%02d:%02d:%02d.%03d\"", new Object[] {"duration", Long.valueOf(seconds / 3600L % 10L), Long.valueOf(seconds / 60L % 60L), Long.valueOf(seconds % 60L), Long.valueOf(millis % 1000L)});
        }
		// A "url" entry replaces only the res text; id and parentID were already derived from the
		// url argument.
		if(metadata.containsKey("url")) {
			url = metadata.get("url");
		}
		s += ">" + url + "</res>" + "</item></DIDL-Lite>";
        Log.d("DlnaMediaPlayer", "DIDL=" + s);
        return s;
    }

    /**
     * Returns null when the service is absent or conversion fails; http sources lose everything
     * from "&pos=" onward, and other sources are converted by the service's toUrl.
     */
    private String resolveMediaUri(String url) {
        IDlnaService intf = DlnaService.getService();
        if (intf == null) {
            url = null;
        }
        else if ("http".equals(url.substring(0, 4))) {
            int index = url.indexOf("&pos=");
            if (index > 0)
                url = url.substring(0, index);
        }
        else {
            try {
                String uri = intf.toUrl(url);
                Log.i("DlnaMediaPlayer", url + " -> " + uri);
                url = uri;
            }
            catch (Exception ex) {
                Log.e("DlnaMediaPlayer", "dlna service call error [share media file] : " + ex.getMessage());
                url = null;
            }
        }
        return url;
    }

    /**
     * Adds or removes entries in the caller's map, and CurrentURI and the DIDL use the resolved
     * URL while size and title come from the original one.
     */
    private boolean prepareDlna(String url, DlnaCallback callback, Map<String,String> metadata) {
        if(metadata == null)
            metadata = new HashMap<String,String>();
        String mime = null;
        // Without a MIME type the extension decides, defaulting to "mp3"; "/a/clip.MKV" gives
        // "video/mpeg", or nothing in audio mode.
        if(metadata.containsKey("mimetype") == false) {
            String suffix = getFileExtension(url);
            if(suffix == null)
                suffix = "mp3";
            mime = mimeTypeByExtension.get(suffix.toLowerCase());
            if(mediaType == 2){
                mime = audioMimeTypeByExtension.get(suffix.toLowerCase());
            }
            if(mime != null)
                metadata.put("mimetype", mime);
        } else if(metadata.get("mimetype").indexOf("/") < 0) {
            mime = mimeTypeByExtension.get(metadata.get("mimetype").toLowerCase());
            if(mediaType == 2){
                mime = audioMimeTypeByExtension.get(metadata.get("mimetype").toLowerCase());
            }
            if(mime != null) {
                metadata.put("mimetype", mime);
            }
			else{
				metadata.remove("mimetype");
			}
        }
        mimeType = mime;
        if(metadata.containsKey("size") == false) {
            // File.length returns 0 for a missing file or a network URL, so then no size is added.
            long fileSize = (new File(url)).length();
            if(fileSize > 0)
                metadata.put("size", "" + fileSize);
        }
        if(metadata.containsKey("title") == false) {
            // Title is the last segment without its extension: "/sdcard/Music/song.mp3" gives
            // "song", and "/a.b/track" keeps "track" because the dot lies before the slash.
            int lastSlash = url.lastIndexOf("/");
            int lastDot = url.lastIndexOf(".");
            int start = lastSlash >= 0 ? lastSlash + 1 : 0;
            metadata.put("title", url.substring(start, lastDot >= 0 && lastDot > start ? lastDot : url.length()));
        }
        url = resolveMediaUri(url);
        String ss[] = new String[] {
            "InstanceID", "0", "CurrentURI", url, "CurrentURIMetaData", buildDidlMetadata(url, metadata)
        };
        uriSent = url;
        Log.d("DlnaMediaPlayer", "setdatasource mUriSent = " + uriSent);
        // Resets duration, position, seek targets and state to No Media before sending, so getters
        // report a fresh source while the action is pending.
        duration = 0;
        basePosition = 0;
        transportState = 0;
        pendingSeekPosition = -1L;
        lastSeekPosition = -1L;
        playbackState = 1;
        return invokeService("AVTransport", "SetAVTransportURI", ss, callback);
    }

    /**
     * The do-while(false) runs once; in Playing nothing is sent and true is returned, otherwise
     * the play time and playRequested are recorded first.
     */
    protected boolean dlnaPlay(DlnaCallback callback) {
        boolean ret = true;
        Log.d("DlnaMediaPlayer", "dlna play");
        do {
            if(playbackState == 8) {
                Log.d("DlnaMediaPlayer", "remote device is playing");
            } else {
                lastPlayTimeMillis = System.currentTimeMillis();
                playRequested = true;
                ret = invokeService("AVTransport", "Play", new String[] {
                    "InstanceID", "0", "Speed", "1"
                }, callback);
            }
        } while(false);
        return ret;
    }

    /**
     * Mirrors dlnaPlay: in Paused nothing is sent and true is returned.
     */
    private boolean dlnaPause() {
        boolean ret = true;
        Log.d("DlnaMediaPlayer", "dlna pause");
        do {
            if(playbackState == 16) {
                Log.d("DlnaMediaPlayer", "remote device is paused");
            } else {
                ret = invokeService("AVTransport", "Pause", new String[] {
                    "InstanceID", "0"
                }, controlCallback);
            }
		} while(false);
        return ret;
    }

    /**
     * Only Playing and Paused allow an immediate seek; in every other state the target is stored
     * and reported by getCurrentPosition.
     */
    private boolean dlnaSeek(long position) {
        Log.d("DlnaMediaPlayer", (new StringBuilder()).append("dlnaSeek position:").append(position).append(" mPlaybackState:").append(getStateName(playbackState)).toString());
        if(playbackState == 8 || playbackState == 16) {
            return seekRemote(position);
        } else {
            // not playing or paused yet: remember the position
            pendingSeekPosition = position;
            return true;
        }
    }

    /**
     * Whole seconds only, hours modulo 10: 125999 ms sends "0:02:05"; the method returns true
     * whatever invokeService returns.
     */
    private boolean seekRemote(long position) {
        final long seconds = position / 1000L;
        Log.d("DlnaMediaPlayer", "dlna seek position = " + seconds);
        invokeService("AVTransport", "Seek", new String[] {
            "InstanceID", "0", "Unit", "REL_TIME", "Target", String.format("%d:%02d:%02d", new Object[] {
                Long.valueOf(seconds / 3600L % 10L), Long.valueOf(seconds / 60L % 60L), Long.valueOf(seconds % 60L)
            })
        }, new DlnaCallback.DlnaCallbackStub() {
            @Override
            public void onDeviceEvent(int ret, String level, Map data) {
                Log.d("DlnaMediaPlayer", "dlna seek " + seconds + " result " + ret);
                // The seek listener is notified even when ret is nonzero; only the play time
                // update depends on success.
                pendingSeekPosition = -1L;
                lastSeekPosition = seconds * 1000L;
                if(seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(DlnaMediaPlayer.this);
                }
                if(ret != 0) {
                    Log.e("DlnaMediaPlayer", (new StringBuilder()).append("upnpSeek error:").append(ret).append(", don't report").toString());
                } else {
                    lastPlayTimeMillis = System.currentTimeMillis();
                }
            }

        });
        return true;
    }

    /**
     * Negative input returns false; otherwise the value becomes 0 to 100 for inputs up to 1.0,
     * e.g. 0.5 gives 50.
     */
    private boolean dlnaSetVolume(float leftVolume) {
        if(leftVolume < 0.0F)
            return false;
        int newVolume = ((int)(leftVolume * 100F) % 101);
        Log.d("DlnaMediaPlayer", (new StringBuilder()).append("dlnaSetVolume volume:").append(leftVolume).append(" volumeInt:").append(newVolume).append(" mVolume:").append(volume).toString());
        if(newVolume == volume)
            return true;
        // With volume 40, a request of 43 gives delta 3 and is raised to 48; decreases are sent
        // unchanged.
        int delta = newVolume - volume;
        Log.d("DlnaMediaPlayer", (new StringBuilder()).append("volume delta bettween local and remote:").append(delta).toString());
        // small increases are raised to a step of at least 8
        if(delta > 0 && delta < 8)
            newVolume += 8 - delta;
        // Near the top the raise can overshoot: volume 95 and request 97 give 103, clamped to 100.
        if(newVolume > 100) {
            Log.d("DlnaMediaPlayer", "dlnaSetVolume beyond max volume");
            newVolume = 100;
        }
        // The new level is stored before the action, so a failed SetVolume still counts as current
        // and an equal later request sends nothing.
        volume = newVolume;
        Log.d("DlnaMediaPlayer", "dlnaSetVolume real volume:" + newVolume);
        return invokeService("RenderingControl", "SetVolume", new String[] {
            "InstanceID", "0", "Channel", "Master", "DesiredVolume", String.valueOf(newVolume)
        }, controlCallback);
    }

    /**
     * Removing first keeps at most one message 3485 queued; transport info is requested now and
     * the message is due in 500 ms.
     */
    private void schedulePositionUpdate() {
        handler.removeMessages(3485);
        requestTransportInfo();
        handler.sendEmptyMessageDelayed(3485, 500L);
    }

    private void cancelPositionUpdate() {
        handler.removeMessages(3485);
    }

    private boolean requestTransportInfo() {
        return invokeService("AVTransport", "GetTransportInfo", new String[] {
            "InstanceID", "0"
        }, transportInfoCallback);
    }

    /**
     * Playing while not stopped and either the playing flag is set or the renderer reports Playing
     * or Transitioning.
     */
    private boolean checkPlaying() {
        return !stopped && (playing || playbackState == 8 || playbackState == 4);
    }

    /**
     * Zero is ignored; any other code stops position updates, asks the service to remove the
     * device, then reports only while deviceUdn is still set.
     */
    private void handleUpnpError(int err) {
        if(err != 0) {
            Log.e("DlnaMediaPlayer", (new StringBuilder()).append("upnp call error:").append(err).toString());
            cancelPositionUpdate();
            IDlnaService intf = DlnaService.getService();
            if(intf != null && deviceUdn != null) {
                try {
                    intf.removeDevice(deviceUdn);
                }
                catch(Exception ex) {
                    Log.e("DlnaMediaPlayer", (new StringBuilder()).append("failed to remove device:").append(deviceUdn).toString());
                }
            }
            if(deviceUdn == null) {
                Log.e("DlnaMediaPlayer", (new StringBuilder()).append("app is not in dlna mode anymore, don't report, ignore the errcode:").append(err).toString());
            } else {
                if(errorListener == null) {
                    Log.e("DlnaMediaPlayer", "not set ErrorListener");
                } else {
                    // -207 and codes below -1000 are reported as what=100 with extra 0
                    // (MEDIA_ERROR_SERVER_DIED); other codes as what=1 (MEDIA_ERROR_UNKNOWN) with
                    // the code as extra.
                    if(err != -207 && err >= -1000) {
                        errorListener.onError(this, 1, err);
                    } else {
                        errorListener.onError(this, 100, 0);
                    }
                }
            }
        }
    }

    /**
     * Used only for logging; codes outside 1, 2, 4, 8 and 16 are shown as "unknown state" plus the
     * number.
     */
    private String getStateName(int state) {
        switch(state) {
            default:
                return "unknown state " + state;

            case 1:
                return "No Media";
            case 2:
                return "Stopped";
            case 4:
                return "Transitioning";
            case 8:
                return "Playing";
            case 16:
                return "Paused";

        }

    }

}
