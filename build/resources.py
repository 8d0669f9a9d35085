#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run at generate-sources.

- Unpacks each Android library (aar) that maven-dependency-plugin copied to target/aar:
  its classes.jar and libs/*.jar go into target/classes, so javac and surefire see them.
- Compiles each library's res and the app's src/main/res with Debian's aapt2 and links them
  against Debian's framework-res.apk: R.java for the app, its modules and every library package
  goes to target/generated-sources/r, the linked resources to target/app.apk.
- Writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_ASSETS = os.path.join(ROOT, "src", "main", "assets")
STUBS = os.path.join(ROOT, "stubs")
# The modules whose R classes the sources import.
MODULE_PACKAGES = ["mall.orange.ui", "mall.orange.home", "mall.orange.mine", "mall.orange.store"]


def run(*args):
    result = subprocess.run(args, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(args[:3]))


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, "aar-unpacked", name)
    done = os.path.join(out, ".done")
    if not os.path.exists(done):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        classes = os.path.join(TARGET, "classes")
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or "/services/" in n])
        open(done, "w").close()
    return out


def has_files(folder):
    return os.path.isdir(folder) and any(files for _, _, files in os.walk(folder))


def compile_res(res, zip_path):
    if not os.path.exists(zip_path) or os.path.getmtime(zip_path) < newest(res):
        run("aapt2", "compile", "--dir", res, "-o", zip_path)
    return zip_path


def newest(folder):
    return max([os.path.getmtime(folder)] + [os.path.getmtime(os.path.join(d, f))
                                             for d, subdirs, files in os.walk(folder) for f in files + subdirs])


def stub_packages():
    found = set()
    for d, _, files in os.walk(STUBS):
        for f in files:
            if f.endswith(".java"):
                with open(os.path.join(d, f), encoding="utf-8") as src:
                    text = src.read()
                package = re.search(r"^package ([\w.]+);", text, re.M)
                if package and re.search(r"\bR\.(styleable|attr|layout|id|drawable|string|color|dimen|style)\.", text):
                    found.add(package.group(1))
    return sorted(found)


def main():
    os.makedirs(os.path.join(TARGET, "aapt"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    packages = list(MODULE_PACKAGES)
    zips, assets = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        out = unpack(aar)
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if has_files(os.path.join(out, "res")):
            zips.append(compile_res(os.path.join(out, "res"), os.path.join(TARGET, "aapt", os.path.basename(out) + ".zip")))
            if package not in packages:
                packages.append(package)
        if has_files(os.path.join(out, "assets")):
            assets.append(os.path.join(out, "assets"))
    # The stand-ins' own res (their views' attributes), and R for each stand-in package that reads it.
    if has_files(os.path.join(STUBS, "res")):
        zips.append(compile_res(os.path.join(STUBS, "res"), os.path.join(TARGET, "aapt", "stubs.zip")))
        packages += [p for p in stub_packages() if p not in packages]
    if has_files(APP_RES):
        zips.append(compile_res(APP_RES, os.path.join(TARGET, "aapt", "app.zip")))
    if has_files(APP_ASSETS):
        assets.append(APP_ASSETS)

    apk = os.path.join(TARGET, "app.apk")
    command = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "--auto-add-overlay",
               "--java", os.path.join(TARGET, "generated-sources", "r"),
               "--extra-packages", ":".join(packages), "-o", apk]
    for z in zips:
        command += ["-R", z]
    for a in assets:
        command += ["-A", a]
    run(*command)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=mall.repai.city\n"
                % (apk, MANIFEST))


if __name__ == "__main__":
    main()
