/*
 * Assembles the player page in two steps. loadPlayer reads the jwplayer/manifest asset, keeps its
 * non-empty lines that do not start with #, reduces them to file names and calls loadHtml.
 * loadHtml reads the container HTML asset and adds a script tag before </head> for each manifest
 * name on its allowed list. It then adds jwplayer.key, built from the manifestReader text run
 * through o.b.a.b and o.b.a.a with the two keyProvider values, plus analyticsValues from
 * analyticsProvider, and loads the result into the WebView.
 */
package app.player2;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import app.player.PlayerEventSink;
import app.player.license.ManifestReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the player container page from the bundled assets, adds the script tags of the bundled
 * scripts, the encrypted player key and the analytics values, and loads it into the WebView.
 */
public final class PlayerHtmlLoader {

  public final Context context;
  public final WebView webView;
  public final com.longtailvideo.jwplayer.f.d.c_2 resourceLoader;
  public final com.longtailvideo.jwplayer.f.n_2 keyProvider;
  public final com.longtailvideo.jwplayer.c.a analyticsConfig;
  public final ManifestReader manifestReader;
  public final com.longtailvideo.jwplayer.o.b.a cipher;
  public final com.longtailvideo.jwplayer.o.g_2 assetStore;
  public final PlayerEventSink analyticsProvider;

  public PlayerHtmlLoader(Context context, WebView webView, com.longtailvideo.jwplayer.f.d.c_2 resourceLoader, com.longtailvideo.jwplayer.f.n_2 keyProvider, com.longtailvideo.jwplayer.c.a analyticsConfig, ManifestReader manifestReader, com.longtailvideo.jwplayer.o.b.a cipher, com.longtailvideo.jwplayer.o.g_2 assetStore, PlayerEventSink analyticsProvider) {
    this.context = context;
    this.webView = webView;
    this.resourceLoader = resourceLoader;
    this.keyProvider = keyProvider;
    this.analyticsConfig = analyticsConfig;
    this.manifestReader = manifestReader;
    this.cipher = cipher;
    this.assetStore = assetStore;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Keeps the text after the last '/', so jwplayer/jwplayer.js gives jwplayer.js; a path with no
   * '/' has lastIndexOf -1 and is kept whole. loadHtml needs these bare names because it matches
   * them exactly.
   */
  public static List<String> basenames(List<String> paths) {
    List<String> names = new ArrayList<>();
    for (String path : paths) {
      names.add(path.substring(path.lastIndexOf("/") + 1));
    }
    return names;
  }

  public final void loadPlayer() {
    // Each line is treated as a path; their order is kept and later decides the order of the
    // script tags.
    List<String> manifestLines = com.longtailvideo.jwplayer.o.g_2.b(context, "jwplayer/manifest");
    List<String> assetPaths = new ArrayList<>();
    // Skip empty lines and comment lines
    for (String line : manifestLines) {
      if (!line.isEmpty() && !line.startsWith("#")) {
        assetPaths.add(line);
      }
    }
    loadHtml(basenames(assetPaths));
  }

  public final void loadHtml(List<String> sourceFileNames) {
    // Value that is encrypted into jwplayer.key below
    String manifest = manifestReader.read(context);

    String url = new StringBuilder().append("https://intercept.jw/assets/jwplayer")
        .append("/jwplayer_container_debug.html").toString();
    String inlet = com.longtailvideo.jwplayer.o.g_2.a(context, "jwplayer/jwplayer_container_debug.html");
    List<String> coreScripts = new ArrayList<>();
    coreScripts.add("mobile_workarounds.js");
    coreScripts.add("jwplayer.js");
    coreScripts.add("jwplayer.core.js");
    coreScripts.add("vast.js");
    coreScripts.add("jwpsrv.js");
    coreScripts.add("html5_provider_mobile.js");
    coreScripts.add("native_provider_pool.js");
    coreScripts.add("native-playlistItem-callback.js");
    coreScripts.add("related-sdk.js");
    coreScripts.add("skippable-ad-vmap-extension.js");

    // The d field is recomputed from b_2.a(c) only while it is false, so once true it is not
    // recomputed here; when it is true, the two extra scripts join the allowed list.
    com.longtailvideo.jwplayer.o.n_2 castFeature = com.longtailvideo.jwplayer.o.n_2.IMA;
    if (!castFeature.d) {
      castFeature.d = com.longtailvideo.jwplayer.o.b_2.a(castFeature.c);
    }
    if (castFeature.d) {
      coreScripts.add("dai-plugin-sdk.js");
      coreScripts.add("ima-plugin-sdk.js");
    }
    com.longtailvideo.jwplayer.o.n_2 chromecastFeature = com.longtailvideo.jwplayer.o.n_2.CHROMECAST;
    if (!chromecastFeature.d) {
      chromecastFeature.d = com.longtailvideo.jwplayer.o.b_2.a(chromecastFeature.c);
    }
    if (chromecastFeature.d) {
      coreScripts.add("casting-provider-sdk.js");
      coreScripts.add("casting-plugin-sdk.js");
    }

    Iterator<String> fileIterator = sourceFileNames.iterator();

    while (fileIterator.hasNext()) {
      String fileName = fileIterator.next();
      // Names not in coreScripts get no tag. Each replacement puts </head> back after the new tag,
      // so the tags appear in manifest order and the key and analytics scripts added later follow
      // them.
      if (coreScripts.contains(fileName)) {
        inlet = inlet.replace("</head>",
                "<script type=\"text/javascript\" src=\"" + fileName + "\"></script></head>");
      }
    }

    // Append the encrypted player key and the analytics values
    byte[] encryptedText = com.longtailvideo.jwplayer.o.b.a.a(
        com.longtailvideo.jwplayer.o.b.a.b(manifest, keyProvider.a()), keyProvider.b());
    if (encryptedText != null) {
      // Flag 2 is Base64.NO_WRAP, which keeps the value on one line inside the quoted script. A
      // null result leaves manifest null, and null concatenates as the text null.
      manifest = Base64.encodeToString(encryptedText, 2);
    } else {
      manifest = null;
    }
    inlet = inlet.replace("</head>", "<script>jwplayer.key='" + manifest + "';</script></head>");
    inlet = inlet.replace("</head>", "<script>analyticsValues=" + analyticsProvider.toJson(analyticsConfig).toString() + ";</script></head>");
    // Relative script src names resolve against the base URL, and about:blank is passed as the
    // history URL.
    webView.loadDataWithBaseURL(url, inlet, "text/html", "UTF-8", "about:blank");
  }
}
