/*
 * Builds the extractor for a side-loaded subtitle file. It picks the library's parsing subtitle
 * extractor when the factory supports the format, and otherwise a fallback. The fallback accepts
 * any input, publishes one unseekable text track and drains the file without writing samples, so
 * the track exists but carries no cues.
 */
package com.brivetro.fragment;

import androidx.fragment.app.Fragment;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.IOException;

public class ExoPlayerFragment extends Fragment {

    /**
     * One extractor for a side-loaded subtitle file: it parses the file into cues when the factory
     * supports the format, otherwise it skips the file and reports the format as unknown text.
     */
    public static Extractor[] createSubtitleExtractors(SubtitleParser.Factory subtitleParserFactory, Format format) {
        return new Extractor[]{
                subtitleParserFactory.supportsFormat(format)
                        ? new SubtitleExtractor(subtitleParserFactory.create(format), format)
                        : new UnknownSubtitlesExtractor(format)
        };
    }

    private static final class UnknownSubtitlesExtractor implements Extractor {
        private final Format format;

        UnknownSubtitlesExtractor(Format format) {
            this.format = format;
        }

        @Override
        public boolean sniff(ExtractorInput input) {
            // Always accepts the input, since this extractor is only chosen after the factory has
            // turned the format down.
            return true;
        }

        @Override
        public void init(ExtractorOutput output) {
            TrackOutput trackOutput = output.track(0, C.TRACK_TYPE_TEXT);
            output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
            output.endTracks();
            // Set after endTracks. The sample type becomes unknown text and codecs keeps the
            // original MIME type, so a format of type application/x-foo yields codecs
            // application/x-foo.
            trackOutput.format(format.buildUpon()
                    .setSampleMimeType(MimeTypes.TEXT_UNKNOWN)
                    .setCodecs(format.sampleMimeType)
                    .build());
        }

        @Override
        public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
            // Discards up to Integer.MAX_VALUE bytes per call and asks to be called again until
            // the input reports its end.
            return input.skip(Integer.MAX_VALUE) == C.RESULT_END_OF_INPUT ? RESULT_END_OF_INPUT : RESULT_CONTINUE;
        }

        @Override
        public void seek(long position, long timeUs) {
        }

        @Override
        public void release() {
        }
    }
}
