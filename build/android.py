#!/usr/bin/env python3
# The Android steps that Maven has no plugin for here (run by the pom in generate-sources, after
# maven-dependency-plugin has copied the AARs into target/aars/main and target/aars/test):
# 1. the classes of each unpacked AAR (classes.jar, libs/*.jar) go into target/classes, those of
#    the test AARs into target/test-classes, so that javac and surefire see them;
# 2. aapt compiles the app's res with every AAR's res into vn.welrivel.nascoexpress.R and a
#    resource package, which Robolectric reads through test_config.properties;
# 3. each library package gets an R class with the symbols of its R.txt and the ids just assigned,
#    since AARs ship none and their code reads its R at run time.
import glob
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "vn.welrivel.nascoexpress"
# their resources clash with support-compat/coordinatorlayout 28, which already define them
SKIPPED_RES = ("androidx.core.core-1.0.0", "androidx.coordinatorlayout.coordinatorlayout-1.0.0")

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
gen = os.path.join(target, "generated-sources", "r")
out = os.path.join(target, "aapt")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")


def unpack(kind):
    """Each AAR of target/aars/<kind> into a folder of its own; returns the folders."""
    folders = []
    for aar in sorted(glob.glob(os.path.join(aars, kind, "*.aar"))):
        folder = aar[:-len(".aar")]
        if not os.path.isdir(folder):
            with zipfile.ZipFile(aar) as z:
                z.extractall(folder)
        folders.append(folder)
    return folders


def unpack_classes(aar_dir, dest):
    for jar in [os.path.join(aar_dir, "classes.jar")] + glob.glob(os.path.join(aar_dir, "libs", "*.jar")):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(dest, [n for n in z.namelist() if not n.startswith("META-INF/")])


def package_of(aar_dir):
    with open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def read_symbols(path):
    """R.txt lines 'int[] styleable Name { ... }' keyed by (kind, name)."""
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, app_symbols):
    classes = {}
    for kind, name in sorted(names):
        if (kind, name) in app_symbols:
            java_type, value = app_symbols[(kind, name)]
            classes.setdefault(kind, []).append("        public static final %s %s = %s;" % (java_type, name, value))
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind, fields in classes.items():
            f.write("    public static final class %s {\n%s\n    }\n" % (kind, "\n".join(fields)))
        f.write("}\n")


def main():
    main_aars = unpack("main")
    for d in main_aars:
        unpack_classes(d, os.path.join(target, "classes"))
    for d in unpack("test"):
        unpack_classes(d, os.path.join(target, "test-classes"))

    os.makedirs(gen, exist_ok=True)
    os.makedirs(out, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
               "-J", gen, "-F", os.path.join(out, "resources.ap_"), "--output-text-symbols", out,
               "-S", os.path.join(base, "src", "main", "res")]
    for d in main_aars:
        if os.path.isdir(os.path.join(d, "res")) and os.path.basename(d) not in SKIPPED_RES:
            command += ["-S", os.path.join(d, "res")]
    subprocess.run(command, check=True)

    app_symbols = read_symbols(os.path.join(out, "R.txt"))
    libraries = {}
    for d in main_aars:
        r_txt = os.path.join(d, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
            libraries.setdefault(package_of(d), set()).update(read_symbols(r_txt))
    for package, names in libraries.items():
        if package != APP_PACKAGE:
            write_r(package, names, app_symbols)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(out, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
