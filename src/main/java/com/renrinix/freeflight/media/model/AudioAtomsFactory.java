/*
 * Parses the audio track's atoms of an MP4-style file into small model objects. Each method asks
 * ARMediaVideoAtoms.getAtom for one atom payload by path, wraps the bytes in a DataInputStream and
 * reads big-endian fields at fixed offsets. The methods share no state and can be called in any
 * order, and each returns null when getAtom yields no buffer. Payloads start at the version/flags
 * word, so every method first skips it along with any fields it ignores. A payload shorter than
 * the fields read makes DataInputStream throw EOFException, which reaches the caller as the
 * declared IOException.
 */
package com.renrinix.freeflight.media.model;

import android.support.annotation.Nullable;

import com.renrinix.arsdk.armedia.ARMediaVideoAtoms;
import com.renrinix.arsdk.arsal.ARSALPrint;
import com.renrinix.freeflight.media.model.audio.ChunkOffsetAtoms;
import com.renrinix.freeflight.media.model.audio.MediaHeaderAtoms;
import com.renrinix.freeflight.media.model.audio.SampleDescriptionAtoms;
import com.renrinix.freeflight.media.model.audio.SampleSizeAtoms;
import com.renrinix.freeflight.media.model.audio.SampleToChunkAtoms;
import com.renrinix.freeflight.media.model.audio.TimeToSampleAtoms;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class AudioAtomsFactory
{
    private static final String TAG = AudioAtomsFactory.class.getSimpleName();

    /**
     * Atom paths are passed verbatim to getAtom. All six lead into the same trak's mdia box, and
     * five of them into its sample table (stbl).
     */
    public static final String MDHD = "moov/2:trak/mdia/mdhd";
    public static final String STSD = "moov/2:trak/mdia/minf/stbl/stsd";
    public static final String STTS = "moov/2:trak/mdia/minf/stbl/stts";
    public static final String STSZ = "moov/2:trak/mdia/minf/stbl/stsz";
    public static final String STCO = "moov/2:trak/mdia/minf/stbl/stco";
    public static final String STSC = "moov/2:trak/mdia/minf/stbl/stsc";

    @Nullable
    public static MediaHeaderAtoms createMediaHeaderAtoms(String audioFilePath) throws IOException
    {
        byte[] buffer = ARMediaVideoAtoms.getAtom(audioFilePath, MDHD);
        MediaHeaderAtoms mediaHeaderAtoms = null;
        if (buffer != null) {
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(buffer));
            // The 12-byte skip matches a version 0 header with 32-bit creation and modification
            // times. The timescale read next is the number of time units per second for this
            // track.
            dais.skipBytes(12); //skip version, flags, creation time, modification time
            int timescale = dais.readInt();
            ARSALPrint.d(TAG, "timescale=" + timescale);
            mediaHeaderAtoms = new MediaHeaderAtoms(timescale);
        }
        return mediaHeaderAtoms;
    }

    @Nullable
    public static SampleDescriptionAtoms createSampleDescriptionAtoms(String audioFilePath) throws IOException
    {
        byte[] buffer = ARMediaVideoAtoms.getAtom(audioFilePath, STSD);
        SampleDescriptionAtoms sampleDescriptionAtoms = null;
        if (buffer != null) {
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(buffer));
            dais.skipBytes(12);//skip version, flags, number of entries, entry size
            // Only the first sample entry is parsed. Its four-byte type, the codec format code,
            // comes right after the entry size.
            byte[] type = new byte[4];
            dais.read(type);

            dais.skipBytes(16); //skip reserved, data reference index, version, revision level, vendor
            int channelCount = dais.readUnsignedShort();
            dais.skipBytes(6); //skip sample size, compression id, packet size

            // The sample rate field is 16.16 fixed point, so the unsigned short read is its
            // integer part: 44100 Hz stored as 0xAC440000 yields 44100.
            int sampleRate = dais.readUnsignedShort();
            ARSALPrint.d(TAG, "type=" + new String(type) + ", nbChannels=" + channelCount + ", sampleRate=" + sampleRate);
            sampleDescriptionAtoms = new SampleDescriptionAtoms(sampleRate, channelCount, new String(type));
        }
        return sampleDescriptionAtoms;
    }

    @Nullable
    public static TimeToSampleAtoms createTimeToSampleAtoms(String audioFilePath) throws IOException
    {
        byte[] buffer = ARMediaVideoAtoms.getAtom(audioFilePath, STTS);
        TimeToSampleAtoms timeToSampleAtoms = null;
        if (buffer != null) {
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(buffer));
            dais.skipBytes(4);//skip version, flags
            int entryCount = dais.readInt();
            timeToSampleAtoms = new TimeToSampleAtoms();
            // Each entry is a run of samples sharing one duration, added in file order. For
            // example, (1000, 1024) means 1000 samples of 1024 timescale units each.
            for (int i = 0; i < entryCount; i++) {
                int sampleCount = dais.readInt();
                int sampleDelta= dais.readInt();
                timeToSampleAtoms.add(sampleCount, sampleDelta);
            }
        }
        return timeToSampleAtoms;
    }

    public static ChunkOffsetAtoms createChunkOffsetAtoms(String audioFilePath) throws IOException
    {
        byte[] buffer = ARMediaVideoAtoms.getAtom(audioFilePath, STCO);
        ChunkOffsetAtoms chunkOffsetAtoms = null;
        if (buffer != null) {
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(buffer));
            dais.skipBytes(4);//skip version, flags
            int entryCount = dais.readInt();
            chunkOffsetAtoms = new ChunkOffsetAtoms();
            // Each entry is one 32-bit file offset per chunk, in chunk order.
            for (int i = 0; i < entryCount; i++) {
                chunkOffsetAtoms.add(dais.readInt());
            }
        }
        return chunkOffsetAtoms;
    }

    public static SampleSizeAtoms createSampleSizeAtoms(String audioFilePath) throws IOException
    {
        byte[] buffer = ARMediaVideoAtoms.getAtom(audioFilePath, STSZ);
        SampleSizeAtoms sampleSizeAtoms = null;
        if (buffer != null) {
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(buffer));
            dais.skipBytes(4);//skip version, flags
            int sampleSize = dais.readInt();
            int sampleCount = dais.readInt();
            sampleSizeAtoms = new SampleSizeAtoms(sampleSize, sampleCount);
            // A non-zero sampleSize means every sample has that size and no per-sample table
            // follows. For 0, sampleCount sizes are read; for example, a count of 3 reads three
            // ints.
            if (sampleSize == 0) {
                for (int i = 0; i < sampleCount; i++) {
                    int entrySize = dais.readInt();
                    sampleSizeAtoms.add(entrySize);
                }
            }
        }
        return sampleSizeAtoms;
    }

    public static SampleToChunkAtoms createSampleToChunkAtoms(String audioFilePath) throws IOException
    {
        byte[] buffer = ARMediaVideoAtoms.getAtom(audioFilePath, STSC);
        SampleToChunkAtoms sampleToChunkAtoms = null;
        if (buffer != null) {
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(buffer));
            dais.skipBytes(4);//skip version, flags
            int entryCount = dais.readInt();
            sampleToChunkAtoms = new SampleToChunkAtoms();
            // Each entry applies samplesPerChunk from firstChunk until the next entry's
            // firstChunk; chunk numbers in this table start at 1.
            for (int i = 0; i < entryCount; i++) {
                int firstChunk = dais.readInt();
                int samplesPerChunk = dais.readInt();
                dais.skipBytes(4);//skip sample description id
                sampleToChunkAtoms.add(firstChunk, samplesPerChunk);
            }
        }
        return sampleToChunkAtoms;
    }
}
