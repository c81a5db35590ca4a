/*
 * Supplies media3 with subtitle extractors built from one subtitle parser factory and one track
 * format, both fixed at construction.
 */
package com.brivetro.fragment;

import androidx.media3.common.Format;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

public final class SubtitleExtractorsFactory implements ExtractorsFactory {
    public final SubtitleParser.Factory subtitleParserFactory;
    public final Format format;


    public SubtitleExtractorsFactory(SubtitleParser.Factory subtitleParserFactory, Format format) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.format = format;
    }

    @Override
    public final Extractor[] createExtractors() {
        // Each call hands the same stored parser factory and format to
        // ExoPlayerFragment.createSubtitleExtractors and returns whatever array it builds.
        return ExoPlayerFragment.createSubtitleExtractors(subtitleParserFactory, format);
    }

}
