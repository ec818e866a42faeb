package data.flag;

/**
 * Posted on the global bus when the game ends because the room closed while another game was
 * played (quit code 2009). Has no fields; only its type carries meaning.
 */
public final class ReservedTypeB {
}
