/*
 * Speaks phonetic text by writing it to a temporary UTF-16 file and running an external batch
 * script on that file's path.
 */
package com.midaren.speech;

import com.midaren.util.Exec;
import com.midaren.util.FileHandler;
import com.midaren.util.TaskMonitor;

import java.io.File;
import java.io.IOException;

public class BatchSynthesizer implements SpeechSynthesizer {
  
  final TaskMonitor progress;
  
  public BatchSynthesizer(final TaskMonitor progress) {
    this.progress = progress;
  }
  
  int i = 0;
  
  public void synthesize(String phonetic) {
    if (progress != null)
      progress.refresh("synthesizing");
    try {
      File f = File.createTempFile("pgpt", ".ipa");
      // Deletion is deferred to JVM exit rather than done here, so the file stays available for
      // the script.
      f.deleteOnExit();
      FileHandler.write(phonetic, f.getAbsolutePath(), "UTF-16");
      Exec.exec("sythesizer.bat " + f.getAbsolutePath());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    
  }
  
}
