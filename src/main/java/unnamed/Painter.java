package unnamed;

/**
 * Callback with the same paint signature that SmsStage and GameScreen2 use.
 */
public interface Painter {
   void paint(com.a.a.e.o g);
}
