package com.mivotor.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The stub server's functions for audio, the video list and the social pages, and the audio files
 * that the audio items name ({base}audio/&lt;anything&gt;: a one-second tone as WAV).
 */
class Media implements StubServer.Functions {

    /** The app asks for a second page only after a first page of 10. */
    private static final int AUDIO_PAGE_SIZE = 10;
    private static final int SAMPLE_RATE = 8000;

    private final StubServer server;

    Media(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "getAllAudioGalleryList":
                return StubServer.result("audioGalleryList", StubServer.page(server.data.getAsJsonArray("audioGalleryList"),
                        request.get("pageNumber").getAsInt(), AUDIO_PAGE_SIZE));
            default:
                return null;
        }
    }

    /** Answers a second of a 440 Hz tone, 16-bit mono PCM in a WAV file. */
    static void handleAudio(HttpExchange exchange) throws IOException {
        int samples = SAMPLE_RATE;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes("US-ASCII"));
        writeLittleEndian(wav, 36 + samples * 2, 4);
        wav.write("WAVEfmt ".getBytes("US-ASCII"));
        writeLittleEndian(wav, 16, 4);
        writeLittleEndian(wav, 1, 2);
        writeLittleEndian(wav, 1, 2);
        writeLittleEndian(wav, SAMPLE_RATE, 4);
        writeLittleEndian(wav, SAMPLE_RATE * 2, 4);
        writeLittleEndian(wav, 2, 2);
        writeLittleEndian(wav, 16, 2);
        wav.write("data".getBytes("US-ASCII"));
        writeLittleEndian(wav, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            writeLittleEndian(wav, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)), 2);
        }
        StubServer.send(exchange, 200, "audio/wav", wav.toByteArray());
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
