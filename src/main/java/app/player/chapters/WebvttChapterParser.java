/*
 * Converts WebVTT bytes into a list of Cue objects holding title text and whole-second start and
 * end times, sorted by Cue's natural order. parse loads the bytes into the shared buffer, checks
 * the header and skips the header block, then repeatedly peeks the next block's type. Cue blocks
 * go to ExoPlayer's cue parser, STYLE and NOTE blocks are skipped, and end of data stops the loop.
 * Because buffer is an instance field, one instance must not parse two tracks at the same time.
 */
package app.player.chapters;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttCssStyle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import app.cue.model.Cue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Parsing the chapters from a byte array, represented as WebVTT (Web Video Text Tracks).
 */
public final class WebvttChapterParser {
  private static final int BLOCK_TYPE_UNSUPPORTED = -1;
  private static final int BLOCK_TYPE_COMMENT = 1;

  /**
   * Supported block types.
   */
  private static final int BLOCK_TYPE_CUE = 3;
  private static final int BLOCK_TYPE_NONE = 0;
  private static final int BLOCK_TYPE_STYLE = 2;
  public final ParsableByteArray buffer = new ParsableByteArray();

  /**
   * Every branch sets a type other than UNSUPPORTED, so the loop reads exactly one line. The
   * position is then restored to that line's start so the caller sees the whole block.
   */
  public static int peekBlockType(ParsableByteArray webvttData) {
    int foundType = BLOCK_TYPE_UNSUPPORTED;
    int currentPosition = 0;
    String currentLine;
    while (foundType == BLOCK_TYPE_UNSUPPORTED) {
      currentPosition = webvttData.getPosition();
      currentLine = webvttData.readLine();
      if (currentLine == null) {
        foundType = BLOCK_TYPE_NONE;
      } else if ("STYLE".equals(currentLine)) {
        foundType = BLOCK_TYPE_STYLE;
      } else if (currentLine.startsWith("NOTE")) {
        foundType = BLOCK_TYPE_COMMENT;
      } else {
        foundType = BLOCK_TYPE_CUE;
      }
    }
    webvttData.setPosition(currentPosition);
    return foundType;
  }

  /**
   * Reads until an empty line or end of data, since readLine gives null there and
   * TextUtils.isEmpty treats null as empty; the position ends just past the blank line.
   */
  public static void skipBlock(ParsableByteArray webvttData) {
    String current = "";
    // Consume the block.
    while (!TextUtils.isEmpty(current = webvttData.readLine())) {
    }
  }

  public List<Cue> parse(byte[] chapterTrack) {
    List<Cue> chapters = new ArrayList<>();

    // Wraps the whole given array and starts reading at position 0.
    this.buffer.reset(chapterTrack, chapterTrack.length);
    List<WebvttCssStyle> styles = new ArrayList<>();
    try {
      WebvttParserUtil.validateWebvttHeaderLine(this.buffer);
    } catch (ParserException ex) {
      // A missing or invalid WEBVTT header yields an empty list instead of an exception.
      return chapters;
    }
    // Skip the rest of the header block.
    skipBlock(this.buffer);

    while (true) {
      int peek = peekBlockType(this.buffer);
      if (peek == BLOCK_TYPE_NONE) {
        break;
      }
      if (peek == BLOCK_TYPE_CUE) {
        // styles stays empty because STYLE blocks are skipped rather than parsed.
        WebvttCueInfo cueInfo = WebvttCueParser.parseCue(this.buffer, styles);
        if (cueInfo != null) {
          // Microseconds are truncated to whole seconds, so 65900000 becomes 65; a cue without
          // text gets an empty title.
          Cue chapter = new Cue(cueInfo.cue.text != null ? cueInfo.cue.text.toString() : "",
              TimeUnit.MICROSECONDS.toSeconds(cueInfo.startTimeUs),
              TimeUnit.MICROSECONDS.toSeconds(cueInfo.endTimeUs));
          chapters.add(chapter);
        }
      } else {
        skipBlock(this.buffer);
      }
    }

    Collections.sort(chapters);

    return chapters;
  }
}
