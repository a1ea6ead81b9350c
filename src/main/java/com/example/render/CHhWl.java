package com.example.render;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * One attachment record of a CWowZbt file. Nothing reads its values, so the record line is only
 * consumed to keep the shared reader on the next section.
 */
class CHhWl {
    public void Dqwj_T(BufferedReader reader) throws IOException {
        reader.readLine();
    }
}
