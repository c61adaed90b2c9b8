/*
 * Stand-ins for the PDA makers' scan engines (vendor SDKs, not served) that ScanController picks by
 * device model and creates by class name with the Context: each is a Scanner that scans nothing.
 */
package unnamed

import android.content.Context

class StandardScanner(val context: Context) : Scanner
class BasicScanner(val context: Context) : Scanner
class LegacyScanner(val context: Context) : Scanner
class ModernScanner(val context: Context) : Scanner
class ExtendedScanner(val context: Context) : Scanner
class MiniScanner(val context: Context) : Scanner
class SecureScanner(val context: Context) : Scanner
class RemoteScanner(val context: Context) : Scanner
class HybridScanner(val context: Context) : Scanner
