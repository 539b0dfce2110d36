#!/usr/bin/env python3
"""Stand-in for the news server, which can't be had here.

Serves what the app's JsonTools parses, built from the data file (stubs/news.json):
  .../channel/{c}/page/{p}/pagenum/{n}.shtml or .cgi  a page of channel c, newest first
  /app/detail/{id}.shtml                             one item's detail (404 page when unknown)
  /img/{name}.png                                    a solid-colour PNG, its colour from the name
Absolute URLs are written on the address the request came to (its Host header).

    python3 stubs/news_server.py [--port 8090] [--data stubs/news.json]
"""
import argparse
import hashlib
import json
import os
import re
import struct
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LIST = re.compile(r"/channel/(\d+)/page/(\d+)/pagenum/(\d+)\.(?:shtml|cgi)$")
DETAIL = re.compile(r"/app/detail/(\w+)\.shtml$")
IMAGE = re.compile(r"/img/([\w-]+)\.png$")
NOT_FOUND = "<html><head><meta charset=\"utf-8\"></head><body><h1>页面没有找到</h1></body></html>"


def png(name, size=64):
    """A size x size PNG of one colour, taken from the name's hash."""
    colour = hashlib.md5(name.encode()).digest()[:3]
    rows = (b"\0" + colour * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


class NewsHandler(BaseHTTPRequestHandler):
    items = []

    def base(self):
        return "http://" + self.headers.get("Host", "%s:%d" % self.server.server_address[:2])

    def send(self, status, body, kind):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, answer):
        self.send(200, json.dumps(answer, ensure_ascii=False), "application/json; charset=utf-8")

    def do_GET(self):
        path = self.path.split("?", 1)[0]
        match = LIST.search(path)
        if match:
            return self.send_json(self.news_page(*map(int, match.groups())))
        match = DETAIL.search(path)
        item = match and next((i for i in self.items if str(i["id"]) == match.group(1)), None)
        if item:
            return self.send_json(self.detail(item))
        match = IMAGE.search(path)
        if match:
            return self.send(200, png(match.group(1)), "image/png")
        self.send(404, NOT_FOUND, "text/html; charset=utf-8")

    def news_page(self, channel, page, pagenum):
        chosen = [i for i in self.items if i["channel"] == channel]
        chosen.sort(key=lambda i: i["datetime"], reverse=True)
        news = []
        for item in chosen[(page - 1) * pagenum:page * pagenum]:
            entry = {"id": str(item["id"]), "title": item["title"], "sourceUrl": item["sourceUrl"],
                     "datetime": item["datetime"], "hot": "1" if item["hot"] else "0",
                     "url": "%s/app/detail/%s.shtml" % (self.base(), item["id"])}
            if item["hot"]:
                entry["pics"] = self.base() + item["pics"][0]["picUrl"]
            news.append(entry)
        return {"retCode": 200, "news": news}

    def detail(self, item):
        base = self.base()
        content = re.sub(r'src="(/[^"]*)"', lambda m: 'src="%s%s"' % (base, m.group(1)), item["content"])
        pics = [{"picText": p["picText"], "picUrl": base + p["picUrl"]} for p in item["pics"]]
        return {"retCode": 200, "content": {
            "title": item["title"], "source": item["source"], "datetime": item["datetime"],
            "author": item["author"], "content": content, "sourceUrl": item["sourceUrl"], "pics": pics}}


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8090)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(__file__), "news.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        NewsHandler.items = json.load(f)["items"]
    server = ThreadingHTTPServer(("127.0.0.1", args.port), NewsHandler)
    print("news server stand-in on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
