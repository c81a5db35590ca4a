"""Android build steps that Maven has no plugin for (see BUILD.md of the project's notes).

1. Unpacks each AAR of target/aars into target/aar/NAME and explodes its class jars into target/classes.
2. Rewrites the AARs' res/ into a syntax Debian's aapt reads.
3. Links src/main/res with all AAR res against the API 33 framework table into target/aapt/app-res.apk.
4. Writes R classes: the app's (aapt), each library package's (its R.txt names, final ids) and the
   project's own packages that have no hand-written R (names from src/main/res).
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

T = 'target'
RES = 'src/main/res'
GEN = T + '/generated-sources/aapt'
OWN_PACKAGES = ['com.payu.commonui', 'com.payu.threedsui', 'com.elvevio.threeds2.sdk']


def newer(src, marker):
    return not os.path.exists(marker) or os.path.getmtime(src) > os.path.getmtime(marker)


def unpack_aars():
    dirs = []
    os.makedirs(T + '/classes', exist_ok=True)
    for aar in sorted(glob.glob(T + '/aars/*.aar')):
        out = T + '/aar/' + os.path.basename(aar)[:-4]
        marker = out + '/.done'
        dirs.append(out)
        if not newer(aar, marker):
            continue
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or n.startswith('res/') or (
                        n.startswith('libs/') and n.endswith('.jar')):
                    z.extract(n, out)
        for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.endswith('/') or n == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                            continue
                        z.extract(n, T + '/classes')
        if os.path.isdir(out + '/res'):
            fix_res(out + '/res')
        open(marker, 'w').close()
    return dirs


def fix_res(res):
    macros = {}
    for d in glob.glob(res + '/*'):
        if re.search(r'-v(3[4-9]|[4-9]\d)\b', os.path.basename(d)):
            shutil.rmtree(d)
    for f in glob.glob(res + '/values*/*.xml'):
        s = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', s, re.S):
            macros[m.group(1)] = m.group(2).strip()
    for f in glob.glob(res + '/*/*.xml'):
        s = open(f, encoding='utf-8').read()
        o = s
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            s = re.sub(r'<macro name="[^"]+">.*?</macro>', '', s, flags=re.S)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)

            def styleable(m):
                body, seen = m.group(2), set()

                def attr(a):
                    name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
                    if name in seen:
                        return ''
                    seen.add(name)
                    if name.startswith('android:'):
                        return re.sub(r'\s+format="[^"]*"', '', a.group(0))
                    return a.group(0)
                body = re.sub(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', attr, body, flags=re.S)
                return m.group(1) + body + '</declare-styleable>'
            s = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, s, flags=re.S)
        else:
            s = s.replace('"@id/', '"@+id/')
        for k, v in macros.items():
            s = s.replace('@macro/' + k, v)
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)


def framework_apk():
    out = T + '/aapt/android-33.apk'
    src = T + '/framework/android-all-13.jar'
    if os.path.exists(out) and not newer(src, out):
        return out
    os.makedirs(T + '/aapt', exist_ok=True)
    with zipfile.ZipFile(src) as z, zipfile.ZipFile(out, 'w', zipfile.ZIP_STORED) as o:
        for n in ('resources.arsc', 'AndroidManifest.xml'):
            o.writestr(n, z.read(n))
    return out


def read_rtxt(path):
    entries = []
    for line in open(path, encoding='utf-8'):
        p = line.split(None, 3)
        if len(p) == 4:
            entries.append((p[0], p[1], p[2], p[3].strip()))
    return entries


def write_r(pkg, entries):
    by_type = {}
    for kind, typ, name, val in entries:
        by_type.setdefault(typ, {})[name] = (kind, val)
    lines = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for name, (kind, val) in sorted(by_type[typ].items()):
            lines.append('    public static final %s %s = %s;' % (kind, name, val))
        lines.append('  }')
    lines.append('}')
    d = GEN + '/' + pkg.replace('.', '/')
    os.makedirs(d, exist_ok=True)
    open(d + '/R.java', 'w').write('\n'.join(lines) + '\n')


def own_names():
    names = set()
    kinds = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}
    for d in glob.glob(RES + '/*'):
        typ = os.path.basename(d).split('-')[0]
        for f in glob.glob(d + '/*'):
            s = open(f, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
            names.update(('id', i) for i in re.findall(r'@\+id/(\w+)', s))
            if typ == 'values':
                for tag, attrs in re.findall(r'<([\w-]+)((?:\s+[\w:]+="[^"]*")*)\s*/?>', s):
                    m = re.search(r'\bname="([^"]+)"', attrs)
                    if not m or tag in ('public', 'attr', 'enum', 'flag', 'resources'):
                        continue
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    names.add((t.group(1) if tag == 'item' and t else kinds.get(tag, tag), m.group(1).replace('.', '_')))
            else:
                names.add((typ, os.path.basename(f).split('.')[0]))
    return names


def main():
    aar_dirs = unpack_aars()
    res_dirs = [RES] + [d + '/res' for d in aar_dirs if os.path.isdir(d + '/res') and os.listdir(d + '/res')]
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', 'src/main/AndroidManifest.xml',
           '-I', framework_apk(), '-J', GEN, '-F', T + '/aapt/app-res.apk', '--output-text-symbols', T + '/aapt']
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    final = {(t, n): (k, v) for k, t, n, v in read_rtxt(T + '/aapt/R.txt')}
    app_pkg = re.search(r'package="([^"]+)"', open('src/main/AndroidManifest.xml').read()).group(1)
    done = {app_pkg}
    handwritten = {os.path.dirname(p)[len('src/main/java/'):].replace('/', '.')
                   for p in glob.glob('src/main/java/**/R.java', recursive=True)}
    libs = {}
    for d in aar_dirs:
        if os.path.exists(d + '/R.txt') and os.path.exists(d + '/AndroidManifest.xml'):
            pkg = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml', encoding='utf-8').read()).group(1)
            libs.setdefault(pkg, set()).update((t, n) for _, t, n, _ in read_rtxt(d + '/R.txt'))
    own = own_names()
    for pkg in OWN_PACKAGES:
        libs[pkg] = {k for k in final if k in own or (k[0] == 'styleable' and k[1].split('_')[0] in {n for t, n in own if t == 'styleable'})}
    for pkg, keys in libs.items():
        if pkg in done or pkg in handwritten:
            continue
        write_r(pkg, [(final[k][0], k[0], k[1], final[k][1]) for k in keys if k in final])


main()
