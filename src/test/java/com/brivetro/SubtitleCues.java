/*
 * Runs a media3 Extractor over an in-memory file and turns each sample it emits into timed cues.
 * Every track the extractor opens writes its sample bytes into one shared buffer. When a sample's
 * metadata arrives, the buffered bytes are decoded with CueDecoder at that sample's time and the
 * buffer is cleared. The last Format reported by any track is kept with the cues, and reading
 * loops until the extractor reports end of input.
 */
package com.brivetro;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.CueDecoder;
import androidx.media3.extractor.text.CuesWithTiming;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays the player's part: runs an extractor over a file's bytes and decodes the cue samples. */
public final class SubtitleCues {
    /**
     * One entry per sample, in the order the samples' metadata arrived.
     */
    public final List<CuesWithTiming> cues = new ArrayList<>();
    public Format format;

    public static SubtitleCues extract(Extractor extractor, byte[] file) throws IOException {
        SubtitleCues result = new SubtitleCues();
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        extractor.init(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                return new TrackOutput() {
                    @Override
                    public void format(Format format) {
                        result.format = format;
                    }

                    @Override
                    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) throws IOException {
                        byte[] bytes = new byte[length];
                        int read = input.read(bytes, 0, length);
                        // A count of zero or below, as at end of input, writes nothing but is
                        // still passed back to the extractor.
                        if (read > 0) sample.write(bytes, 0, read);
                        return read;
                    }

                    @Override
                    public void sampleData(ParsableByteArray data, int length, int part) {
                        byte[] bytes = new byte[length];
                        data.readBytes(bytes, 0, length);
                        sample.write(bytes, 0, length);
                    }

                    @Override
                    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
                        // Decodes the whole buffer whatever size and offset say, so each sample's
                        // bytes must all be written just before its metadata call.
                        result.cues.add(new CueDecoder().decode(timeUs, sample.toByteArray()));
                        sample.reset();
                    }
                };
            }

            @Override
            public void endTracks() {
            }

            @Override
            public void seekMap(SeekMap seekMap) {
            }
        });
        // InputStream.read returns -1 at end of stream, the same value media3 uses for end of
        // input, so the method reference serves as a DataReader unchanged.
        DataReader reader = new ByteArrayInputStream(file)::read;
        DefaultExtractorInput input = new DefaultExtractorInput(reader, 0, file.length);
        PositionHolder position = new PositionHolder();
        while (extractor.read(input, position) != Extractor.RESULT_END_OF_INPUT) {
        }
        return result;
    }
}
