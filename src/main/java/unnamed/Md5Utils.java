package unnamed;

/**
 * MD5 of a string as hex (Md5Hasher's).
 */
public class Md5Utils extends Md5Hasher {
}
